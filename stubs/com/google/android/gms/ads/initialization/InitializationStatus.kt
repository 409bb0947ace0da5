// Plain stand-in for the Google Mobile Ads SDK (an ad service that is not rebuilt here); not the SDK itself.
// The initialization status: adapter name to its state.
package com.google.android.gms.ads.initialization

class InitializationStatus {
    val adapterStatusMap: Map<String, Any> = mapOf("stand-in" to "READY")
}
