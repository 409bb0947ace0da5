/*
 * Single-method interface, usable as a lambda, that builds a Source from a name.
 */
package app.listener

import app.source.Source

fun interface SourceFactory {
	fun createSource(name: String): Source
}
