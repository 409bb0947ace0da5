/*
 * Four optional callbacks, all no-ops by default, so implementers override only what they need.
 */
package app.listener

interface LifecycleCallbacks {
	fun onOpen() {}
	fun onClose() {}
	fun onRefresh() {}
	fun onEnabledChanged(enabled: Boolean) {}
}
