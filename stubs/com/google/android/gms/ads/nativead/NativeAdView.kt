// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// The container of a native ad's views: setNativeAd records the impression at once and makes the
// registered views report clicks.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var mediaView: MediaView? = null

    fun setNativeAd(nativeAd: NativeAd) {
        val click = View.OnClickListener { nativeAd.performClick() }
        for (view in listOf(headlineView, bodyView, callToActionView, iconView, mediaView)) {
            view?.setOnClickListener(click)
        }
        nativeAd.recordImpression()
    }
}
