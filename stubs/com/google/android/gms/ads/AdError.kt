// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)
