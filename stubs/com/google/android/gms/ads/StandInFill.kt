// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// This object is the stand-in's own switch, not part of the SDK: only tests set it.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

object StandInFill {
    /**
     * Which ad unit ids fill. No production code sets it, so every load answers "no fill" unless a
     * test sets e.g. StandInFill.fillForTests = { true }.
     */
    @JvmStatic
    var fillForTests: (adUnitId: String) -> Boolean = { false }

    /** Answers a load on the main thread: fill() when the unit fills, else fail() with "no fill". */
    internal fun answer(adUnitId: String, fill: () -> Unit, fail: (LoadAdError) -> Unit) {
        val fills = fillForTests(adUnitId)
        Handler(Looper.getMainLooper()).post {
            if (fills) fill() else fail(LoadAdError(3, "No fill."))
        }
    }
}
