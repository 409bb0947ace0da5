package app.mark

import android.content.Context

/**
 * Gives the ad layer the application context.
 */
class ContextHolder(private val context: Context) {
    fun getContext(): Context = context
}
