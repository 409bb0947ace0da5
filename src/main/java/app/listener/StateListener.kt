/*
 * Start, stop and dismiss callbacks with no defaults, so every implementer must define all three.
 */
package app.listener

interface StateListener {
	fun onStart()
	fun onStop()
	fun onDismiss()
}
