/*
 * Fans every Application activity-lifecycle event out to at most one target by plain delegation;
 * each override passes its arguments on unchanged and does nothing while no target is set, so
 * events in that gap are lost rather than queued.
 */
package app.mark

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registered on the Application; forwards every activity event to the one callback set, if any.
 */
class ActivityCallbackDispatcher : Application.ActivityLifecycleCallbacks {
    private var target: Application.ActivityLifecycleCallbacks? = null

    /**
     * Replaces any previous target; only the latest one hears events.
     */
    fun setCallback(callback: Application.ActivityLifecycleCallbacks) {
        target = callback
    }

    /**
     * The dispatcher stays registered afterwards but forwards nothing.
     */
    fun clearCallback() {
        target = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        target?.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        target?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        target?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        target?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        target?.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        target?.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        target?.onActivityDestroyed(activity)
    }
}
