/*
 * Shows an interstitial entry and watches the ad activity's lifecycle through a shared dispatcher.
 * Once the model reports start, the closed flag lets a later resume of that ad activity finish it
 * and unregister the lifecycle callback. Model events also toggle GalleTra.isReady and are
 * forwarded to the caller's callback.
 */
package app.ad.impress

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ad.api.ViewInjector
import app.ad.model.PlaqueAdModel
import app.listener.LifecycleCallbacks
import app.listener.StateListener
import util.Logger
import app.mark.ActivityCallbackDispatcher
import app.model.CacheEntry
import locator.ServiceLocator
import com.google.android.gms.ads.AdActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import galletra.GalleTra

class PlaqueImpressInjector : ViewInjector {
    /**
     * Set true by onStart and not reset in this class; onActivityResumed and onStop read it.
     */
    private var closed = false
    /**
     * Only the first AdActivity created while the callback is registered is kept, until an
     * AdActivity is destroyed.
     */
    private var adActivity: AdActivity? = null
    override fun injectView(
        activity: Activity,
        model: CacheEntry,
        callback: LifecycleCallbacks?,
        extra: Bundle?
    ) {
        val plaqueModel = model as PlaqueAdModel
        val service = ServiceLocator.get(ActivityCallbackDispatcher::class.java)
        service.setCallback(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (adActivity == null && activity is AdActivity) {
                    adActivity = activity
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // finish the ad screen when it comes back after the flag was set
                if (adActivity != null && activity is AdActivity) {
                    if (closed) {
                        adActivity?.finish()
                        service.clearCallback()
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Destroying any AdActivity drops the reference and unregisters, so a later
                // injectView call must register again.
                if (activity is AdActivity) {
                    adActivity = null
                    service.clearCallback()
                }
            }
        })
        model.setCallback(object : StateListener {
            override fun onStart() {
                closed = true
                callback?.onOpen()
            }

            override fun onStop() {
                // Before start, readiness drops immediately; after start, it drops 500 ms later on
                // Logger's scope.
                if (!closed) {
                    GalleTra.isReady = false
                } else {
                    Logger.scope().launch {
                        delay(500)
                        GalleTra.isReady = false
                    }
                }
                callback?.onEnabledChanged(closed)
            }

            override fun onDismiss() {
                GalleTra.isReady = true
                callback?.onRefresh()
            }
        })
        // The lifecycle and state callbacks are installed before impress, so events raised during
        // it have somewhere to go.
        plaqueModel.impress(activity)
    }
}
