/*
 * Test event callbacks that default to no-ops, except onToggle, which implementers must define.
 */
package app.listener

public interface TestCallbacks {
	fun onStart() {}
	fun onFinish() {}
	fun onToggle(enabled: Boolean)
	fun onResponse(code: Int, response: String) {}
	fun onCancel() {}
	fun onComplete() {}
}
