// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// Loads native ads: a filled unit gives a plain test ad.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.google.android.gms.ads.nativead.MediaContent
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    @Suppress("UNUSED_PARAMETER")
    fun loadAd(adRequest: AdRequest) {
        StandInFill.answer(adUnitId, {
            val nativeAd = NativeAd(
                "Test ad",
                "A stand-in native ad.",
                "Open",
                NativeAd.Image(ColorDrawable(0xFF3F51B5.toInt())),
                MediaContent(ColorDrawable(0xFF9E9E9E.toInt()))
            )
            nativeAd.adListener = adListener
            onLoaded?.onNativeAdLoaded(nativeAd)
        }, { error -> adListener?.onAdFailedToLoad(error) })
    }

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = apply { onLoaded = listener }

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adUnitId, onLoaded, adListener)
    }
}
