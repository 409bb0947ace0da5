/*
 * Contract for showing a cached entry inside an activity, reporting its lifecycle through an
 * optional callback.
 */
package app.ad.api

import android.app.Activity
import android.os.Bundle
import app.listener.LifecycleCallbacks
import app.model.CacheEntry

interface ViewInjector {
    /**
     * 注入子视图
     */
    fun injectView(activity: Activity, model: CacheEntry, callback: LifecycleCallbacks?, extra: Bundle?)
}
