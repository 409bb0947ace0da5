/*
 * One no-argument callback, onLaunch, for the caller to implement.
 */
package callback

interface OnLaunchListener {
    fun onLaunch()
}
