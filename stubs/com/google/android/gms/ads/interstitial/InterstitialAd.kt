// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// A full-screen ad: show(activity) opens AdActivity, which reports back shown, clicked and closed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.StandInFill

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    /** Opens AdActivity; an ad shown before, or a finishing activity, fails to show. */
    fun show(activity: Activity) {
        if (shown || activity.isFinishing || activity.isDestroyed) {
            Handler(Looper.getMainLooper()).post {
                fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "The ad can not be shown."))
            }
            return
        }
        shown = true
        AdActivity.opening = this
        activity.startActivity(Intent(activity, AdActivity::class.java))
    }

    internal fun showed() {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
    }

    internal fun clicked() {
        fullScreenContentCallback?.onAdClicked()
    }

    internal fun dismissed() {
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            StandInFill.answer(adUnitId, { loadCallback.onAdLoaded(InterstitialAd()) }, { error ->
                loadCallback.onAdFailedToLoad(error)
            })
        }
    }
}
