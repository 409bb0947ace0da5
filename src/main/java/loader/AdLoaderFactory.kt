/*
 * Maps an ad type to a display injector and loads one ad unit of that type. load switches to the
 * main thread and starts an AdLoader for native ads or InterstitialAd.load for interstitials. It
 * then suspends until the SDK reports success or failure, resuming with a NativeAdModel, a
 * PlaqueAdModel or null. On failure it passes the SDK's code and message to onError before
 * resuming with null.
 */
package loader

import android.content.Context
import app.ad.api.ViewInjector
import app.ad.impress.NativeImpressInjector
import app.ad.impress.PlaqueImpressInjector
import app.ad.model.NativeAdModel
import app.ad.model.PlaqueAdModel
import app.model.CacheEntry
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mellatro.galletra.constants.WebType
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Loads ads of each type through the Mobile Ads SDK and gives the injector that shows them.
 */
object AdLoaderFactory {

    /**
     * The when is exhaustive over NATIVE and PLAQUE with no else, so a new WebType value will not
     * compile until it gets a branch here.
     */
    fun create(type: WebType): ViewInjector = when (type) {
        WebType.NATIVE -> NativeImpressInjector()
        WebType.PLAQUE -> PlaqueImpressInjector()
    }

    /**
     * Loads one ad unit on the main thread: the cache entry, or null after onError got the SDK's
     * code and message.
     */
    suspend fun load(context: Context, type: WebType, id: String, onError: (Int, String) -> Unit): CacheEntry? =
        withContext(Dispatchers.Main) {
            // The coroutine stays suspended until one SDK callback calls resume. Cancelling it
            // does not stop the SDK request that was already started.
            suspendCancellableCoroutine<CacheEntry?> { cont ->
                when (type) {
                    WebType.NATIVE -> {
                        // Captured by the listener so that impression and click events, which
                        // arrive after loading, reach the loaded model's listener. An impression
                        // calls onStart and a click calls onDismiss. The value is null until
                        // forNativeAd runs, so any earlier event is dropped.
                        var model: NativeAdModel? = null
                        AdLoader.Builder(context, id)
                            .forNativeAd { nativeAd ->
                                val loaded = NativeAdModel(nativeAd)
                                model = loaded
                                cont.resume(loaded)
                            }
                            .withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    onError(loadAdError.code, loadAdError.message)
                                    cont.resume(null)
                                }

                                override fun onAdImpression() {
                                    model?.listener?.onStart()
                                }

                                override fun onAdClicked() {
                                    model?.listener?.onDismiss()
                                }
                            })
                            .build()
                            .loadAd(AdRequest.Builder().build())
                    }

                    // For interstitials, only load success or failure is handled in this call; no
                    // impression or click hooks are attached here.
                    WebType.PLAQUE -> InterstitialAd.load(
                        context,
                        id,
                        AdRequest.Builder().build(),
                        object : InterstitialAdLoadCallback() {
                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                cont.resume(PlaqueAdModel(interstitialAd))
                            }

                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                // Follows the same failure path as native ads: onError runs first,
                                // so the caller's values are set before the coroutine resumes with
                                // null.
                                onError(loadAdError.code, loadAdError.message)
                                cont.resume(null)
                            }
                        }
                    )
                }
            }
        }
}
