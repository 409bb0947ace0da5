/*
 * Exercises the native and interstitial ads on the main, VPN-result and launch screens, with
 * StandInFill.fillForTests deciding whether ads fill. Each test sets the fill rule before it
 * builds an activity. reset then restores no-fill and re-allows the VPN guide, because both are
 * shared static state. settle asks GalleTra for a placement until it gets an answer other than
 * "cancel". assertLayout waits for the injected view and checks which of the three layouts it used
 * and what its texts are.
 */
package com.dalvetix.wifitesting

import android.app.Activity
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.StandInFill
import com.google.android.gms.ads.nativead.NativeAd
import com.mellatro.galletra.impress.impl.view.NativeImpressLayout
import galletra.GalleTra
import galletra.Rec
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The ads on the app's own screens, with the stand-in SDK filling or not. */
@RunWith(AppRunner::class)
class AdScreensTest {
    companion object {
        /**
         * Reading BACKEND runs AppStart's static initialiser, which starts the loopback backend
         * and sets the server-list property before any screen loads.
         */
        init {
            AppStart.BACKEND
        }
    }

    @After
    fun reset() {
        StandInFill.fillForTests = { false }
        HiltApp.isVpnGuideAllowed = true
    }

    /** Requires until no load of the screens' own is running; what GalleTra told. */
    private fun settle(name: String): String {
        while (true) {
            // Each pass records one request and takes its first event; "cancel" means a load of
            // the screens' own was still running, so it asks again.
            val ev = Rec().also { GalleTra.require(name, it) }.await(1)[0]
            if (ev != "cancel") return ev
        }
    }

    @Test
    fun withoutFillShowClosesAndScreensGoOn() {
        val main = Robolectric.buildActivity(STActivity::class.java).setup().get()
        assertEquals("3 No fill.", settle("bar-na"))
        val rec = Rec()
        GalleTra.show(main, "bar-na", rec)
        var closed = false
        // Without fill, show ends with a close before it returns, so the callback has already run
        // and nothing is injected.
        GalleTra.show(main, "wifi_suc-in") { closed = true }
        assertEquals(listOf("close"), rec.ev)
        assertTrue(closed)
        assertEquals(0, main.findViewById<ViewGroup>(R.id.inject).childCount)
        assertFalse(main.isFinishing)
    }

    @Test
    fun nativeAdsFillInjectInTheirLayouts() {
        StandInFill.fillForTests = { true }
        assertLayout(Robolectric.buildActivity(STVRActivity::class.java).setup().get(), 1)
        val main = Robolectric.buildActivity(STActivity::class.java).setup().get()
        assertLayout(main, 2)
        assertEquals("toggle true", settle("bar-na"))
        // Showing with "type" 0 in the extras re-injects the ad in the layout without media.
        GalleTra.show(main, "bar-na", null, Bundle().apply { putInt("type", 0) })
        assertLayout(main, 0)
        // An ad with only a headline hides body and button but keeps their space (INVISIBLE),
        // while the icon is removed (GONE).
        val bare = NativeImpressLayout(main).apply { bindNativeAd(NativeAd("Only", null, null, null, null)) }
        assertEquals(View.INVISIBLE, bare.findViewById<View>(R.id.ad_body).visibility)
        assertEquals(View.INVISIBLE, bare.findViewById<View>(R.id.ad_call_to_action).visibility)
        assertEquals(View.GONE, bare.findViewById<View>(R.id.ad_icon).visibility)
    }

    /** The stand-in ad in inject: type 0 has no media, 1 has it below the icon row, 2 above. */
    private fun assertLayout(screen: Activity, type: Int) {
        val inject = screen.findViewById<ViewGroup>(R.id.inject)
        AppStart.waitFor { inject.childCount > 0 }
        val ad = inject.getChildAt(0) as NativeImpressLayout
        val media = ad.findViewById<View>(R.id.ad_media)
        // No media view gives 0, media at index 0 of its parent gives 2, and at index 1 it gives
        // 1. For example, media placed after the icon row is at index 1, so 2 - 1 = 1.
        assertEquals(type, if (media == null) 0 else 2 - (media.parent as ViewGroup).indexOfChild(media))
        // The last element joins the visibilities of headline, body, button and icon; View.VISIBLE
        // is 0, so "0,0,0,0" means all four are shown.
        assertEquals(listOf("Test ad", "A stand-in native ad.", "Open", "0,0,0,0"),
            listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action).map { ad.findViewById<TextView>(it).text.toString() } +
                listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_icon).joinToString(",") { "" + ad.findViewById<View>(it).visibility })
    }

    @Test
    fun progressInterstitialThenMainScreen() {
        StandInFill.fillForTests = { true }
        assertEquals("toggle true", settle("progress")) // the start-up load is cached
        val launch = Robolectric.buildActivity(STLActivity::class.java).setup().get()
        // The launch screen runs on timers, so each poll advances the looper half a second until
        // it has started another activity.
        AppStart.waitFor {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
            shadowOf(launch).peekNextStartedActivity() != null
        }
        val ad = AppStart.follow(launch, AdActivity::class.java)
        // The launch screen stays open while the interstitial shows and finishes only once the ad
        // activity is finished.
        assertFalse(launch.isFinishing)
        ad.finish()
        assertTrue(launch.isFinishing)
        // After the ad, the launch screen starts the main screen with extra "" set to 1.
        assertEquals(1, AppStart.follow(launch, STActivity::class.java).intent.getIntExtra("", -1))
    }
}
