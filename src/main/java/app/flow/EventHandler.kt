/*
 * Takes untyped, nullable events through either a plain call or a suspending one.
 */
package app.flow

interface EventHandler {

	fun onEvent(event: Any?)

	suspend fun emit(event: Any?)
}
