package app.model

import android.os.SystemClock
import app.listener.StateListener

/**
 * A loaded ad kept in the cache. It expires one hour after it was loaded.
 */
abstract class CacheEntry {
    private val loadTime = SystemClock.elapsedRealtime()

    /** Told of the ad's events: onStart = shown, onStop = closed or not shown, onDismiss = clicked. */
    var listener: StateListener? = null
        private set

    fun setCallback(callback: StateListener) {
        listener = callback
    }

    fun isExpired(): Boolean = SystemClock.elapsedRealtime() - loadTime > EXPIRY_MS

    companion object {
        const val EXPIRY_MS = 60 * 60 * 1000L
    }
}
