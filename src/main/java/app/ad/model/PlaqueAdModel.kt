/*
 * Shows a loaded interstitial on an activity and turns its full-screen events into the
 * StateListener calls kept on CacheEntry.
 */
package app.ad.model

import android.app.Activity
import app.model.CacheEntry
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * A loaded interstitial; impress shows it and reports its events to the listener.
 */
class PlaqueAdModel(private val interstitialAd: InterstitialAd) : CacheEntry() {
    fun impress(activity: Activity) {
        // Installed before show so the showed event is caught; listener is read as each event
        // fires, so one set after impress still hears later events.
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                listener?.onStart()
            }

            override fun onAdDismissedFullScreenContent() {
                listener?.onStop()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A failed show ends the same way as a dismissal.
                listener?.onStop()
            }

            override fun onAdClicked() {
                listener?.onDismiss()
            }
        }
        interstitialAd.show(activity)
    }
}
