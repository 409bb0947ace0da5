// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// Its initialize call: reports a ready status on the main thread.
package h3

import android.content.Context
import android.os.Handler
import android.os.Looper
import l3.a_2
import l3.b_2

object l_2 {
    @Suppress("UNUSED_PARAMETER")
    fun a(context: Context, listener: b_2) {
        Handler(Looper.getMainLooper()).post { listener.a(a_2()) }
    }
}
