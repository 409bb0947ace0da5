// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// Its initialize call: reports a ready status on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}
