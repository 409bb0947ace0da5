// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// A native ad's assets; NativeAdView records its impression and clicks.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener

class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    val mediaContent: MediaContent?
) {
    internal var adListener: AdListener? = null
    private var impressionRecorded = false

    /** Reports the impression once. */
    fun recordImpression() {
        if (impressionRecorded) return
        impressionRecorded = true
        adListener?.onAdImpression()
    }

    fun performClick() {
        adListener?.onAdClicked()
    }

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
