// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// The full-screen ad screen: a plain view and a close button. It reports to the interstitial that
// opened it: shown on its first resume, clicked on a tap on the ad, dismissed when it finishes.
package com.google.android.gms.ads

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdActivity : Activity() {
    private var interstitialAd: InterstitialAd? = null
    private var reportedShown = false
    private var reportedDismissed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interstitialAd = opening
        opening = null
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.DKGRAY)
        val content = TextView(this)
        content.text = "Test ad"
        content.gravity = Gravity.CENTER
        content.setTextColor(Color.WHITE)
        content.textSize = 24f
        content.setOnClickListener { interstitialAd?.clicked() }
        root.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val close = Button(this)
        close.text = "Close"
        close.contentDescription = "close"
        close.setOnClickListener { finish() }
        root.addView(close, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        setContentView(root)
        // Opened without an interstitial (e.g. recreated): nothing to show.
        if (interstitialAd == null) finish()
    }

    override fun onResume() {
        // super.onResume tells the activity callbacks first, so the app sees this resume before "shown".
        super.onResume()
        if (!reportedShown) {
            reportedShown = true
            interstitialAd?.showed()
        }
    }

    override fun finish() {
        super.finish()
        if (!reportedDismissed) {
            reportedDismissed = true
            interstitialAd?.dismissed()
        }
    }

    companion object {
        /** The interstitial whose show() started this screen; taken in onCreate. */
        internal var opening: InterstitialAd? = null
    }
}
