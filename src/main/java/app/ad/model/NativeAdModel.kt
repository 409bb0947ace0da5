package app.ad.model

import app.model.CacheEntry
import com.google.android.gms.ads.nativead.NativeAd

/**
 * A loaded native ad; its view is built by NativeImpressInjector.
 */
class NativeAdModel(private val nativeAd: NativeAd) : CacheEntry() {
    fun bindingData(): NativeAd = nativeAd
}
