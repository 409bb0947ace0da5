package util

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object Logger {
    private const val TAG = "WifiTesting"

    // App-wide scope on the main thread; a failing child does not cancel the others.
    private val appScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun log(msg: String, tag: String) {
        Log.d(TAG, "[$tag] $msg")
    }

    fun scope(): CoroutineScope = appScope
}
