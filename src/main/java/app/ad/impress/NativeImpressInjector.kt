/*
 * Shows a native entry by building a layout inside the activity's inject container, replacing the
 * container's children and forcing it visible. Model events are forwarded to the caller's
 * callback, and the injected flag set on start is passed along on stop.
 */
package app.ad.impress

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ad.api.ViewInjector
import app.ad.model.NativeAdModel
import app.listener.LifecycleCallbacks
import app.listener.StateListener
import app.model.CacheEntry
import com.mellatro.galletra.R
import com.mellatro.galletra.impress.impl.view.NativeImpressLayout

class NativeImpressInjector : ViewInjector {
    /**
     * Becomes true on the first onStart and is never reset in this class.
     */
    private var injected = false
    override fun injectView(
        activity: Activity,
        model: CacheEntry,
        callback: LifecycleCallbacks?,
        extra: Bundle?
    ) {
        val inject = activity.findViewById<ViewGroup>(R.id.inject)
        // Nothing can be shown without the container, so the caller is told the entry closed at
        // once.
        if (inject == null) {
            callback?.onClose()
            return
        }
        val nativeModel = model as NativeAdModel
        // Captured before the container is forced visible below, so onStart can restore this
        // value.
        val oldVisibility = inject.visibility
        nativeModel.setCallback(object : StateListener {
            override fun onStart() {
                injected = true
                inject.removeAllViews()
                inject.visibility = oldVisibility
                callback?.onOpen()
            }

            override fun onStop() {
                callback?.onEnabledChanged(injected)
            }

            override fun onDismiss() {
                callback?.onRefresh()
            }
        })
        // A missing extra or a missing key both yield layout type 0.
        val layoutType = extra?.getInt("type") ?: 0
        val nativeView = NativeImpressLayout(activity)
        nativeView.setLayoutType(layoutType)
        nativeView.bindNativeAd(nativeModel.bindingData())
        inject.removeAllViews()
        inject.addView(nativeView)
        inject.visibility = View.VISIBLE
    }
}
