/*
 * Shows a Google Mobile Ads NativeAd in one of three layouts, chosen by an integer. A caller sets
 * the type with setLayoutType and then calls bindNativeAd, which dispatches to one of three
 * private binders. Each binder registers the layout's headline, body, call-to-action and icon
 * views on its NativeAdView, and the two large layouts also register a media view. It then fills
 * those views from the ad and hands the ad to the view last. Layouts are inflated lazily into this
 * FrameLayout, so only the ones that are actually bound become children.
 */
package com.mellatro.galletra.impress.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import binding.AdNativeLarge2Binding
import binding.AdNativeLargeBinding
import binding.AdNativeSmallBinding
import com.google.android.gms.ads.nativead.NativeAd

class NativeImpressLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context,attrs,defStyleAttr) {

    /**
     * The first read of .value inflates this binding with attachToParent true, which adds the
     * small layout as a child of this view. Later reads reuse the same binding.
     */
    private val sBinding = lazy { AdNativeSmallBinding.inflate(LayoutInflater.from(context),this, true) }

    private val lBinding = lazy { AdNativeLargeBinding.inflate(LayoutInflater.from(context),this, true) }

    /**
     * Inflates lazily in the same way as sBinding and lBinding. If bindNativeAd runs with
     * different types over time, each inflated layout stays attached next to the others.
     */
    private val lBinding2 = lazy { AdNativeLarge2Binding.inflate(LayoutInflater.from(context),this, true) }

    // Selects the binding used by bindNativeAd: 0 = sBinding, 1 = lBinding, 2 = lBinding2
    private var layoutType = 0

    /**
     * Large layout. Unlike the small one, it also registers a MediaView and passes it the ad's
     * media content.
     */
    private fun bindAdToLBinding(nativeAd: NativeAd) {
        lBinding.value.nativeAdView.headlineView = lBinding.value.headline
        lBinding.value.nativeAdView.bodyView = lBinding.value.body
        lBinding.value.nativeAdView.callToActionView = lBinding.value.callToAction
        lBinding.value.nativeAdView.iconView = lBinding.value.icon
        lBinding.value.nativeAdView.mediaView = lBinding.value.mediaView
        (lBinding.value.nativeAdView.headlineView as TextView).text = nativeAd.headline
        // Media content is set only when present. When it is null, this code leaves the MediaView
        // untouched.
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            lBinding.value.nativeAdView.mediaView?.setMediaContent(mediaContent)
        }
        // A missing icon uses GONE, so its space collapses. A missing body or call-to-action below
        // uses INVISIBLE, so its space is kept.
        if (nativeAd.icon == null) {
            lBinding.value.nativeAdView.iconView?.visibility = View.GONE
        } else {
            (lBinding.value.nativeAdView.iconView as? ImageView)?.setImageDrawable(
                nativeAd.icon?.drawable
            )
            lBinding.value.nativeAdView.iconView?.visibility = View.VISIBLE
        }
        if (nativeAd.body == null) {
            lBinding.value.nativeAdView.bodyView?.visibility = View.INVISIBLE
        } else {
            lBinding.value.nativeAdView.bodyView?.visibility = View.VISIBLE
            (lBinding.value.nativeAdView.bodyView as? TextView)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            lBinding.value.nativeAdView.callToActionView?.visibility = View.INVISIBLE
        } else {
            lBinding.value.nativeAdView.callToActionView?.visibility = View.VISIBLE
            (lBinding.value.nativeAdView.callToActionView as? Button)?.text = nativeAd.callToAction
        }
        // setNativeAd runs after every asset view is registered and filled, so the NativeAdView
        // receives its full set of asset views.
        lBinding.value.nativeAdView.setNativeAd(nativeAd)
    }

    /**
     * Same steps as bindAdToLBinding, applied to the second large layout's binding.
     */
    private fun bindAdToLBinding2(nativeAd: NativeAd) {
        lBinding2.value.nativeAdView.headlineView = lBinding2.value.headline
        lBinding2.value.nativeAdView.bodyView = lBinding2.value.body
        lBinding2.value.nativeAdView.callToActionView = lBinding2.value.callToAction
        lBinding2.value.nativeAdView.iconView = lBinding2.value.icon
        lBinding2.value.nativeAdView.mediaView = lBinding2.value.mediaView
        (lBinding2.value.nativeAdView.headlineView as TextView).text = nativeAd.headline
        val mediaContent = nativeAd.mediaContent
        if (mediaContent != null) {
            lBinding2.value.nativeAdView.mediaView?.setMediaContent(mediaContent)
        }
        if (nativeAd.icon == null) {
            lBinding2.value.nativeAdView.iconView?.visibility = View.GONE
        } else {
            (lBinding2.value.nativeAdView.iconView as? ImageView)?.setImageDrawable(
                nativeAd.icon?.drawable
            )
            lBinding2.value.nativeAdView.iconView?.visibility = View.VISIBLE
        }
        if (nativeAd.body == null) {
            lBinding2.value.nativeAdView.bodyView?.visibility = View.INVISIBLE
        } else {
            lBinding2.value.nativeAdView.bodyView?.visibility = View.VISIBLE
            (lBinding2.value.nativeAdView.bodyView as? TextView)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            lBinding2.value.nativeAdView.callToActionView?.visibility = View.INVISIBLE
        } else {
            lBinding2.value.nativeAdView.callToActionView?.visibility = View.VISIBLE
            (lBinding2.value.nativeAdView.callToActionView as? Button)?.text = nativeAd.callToAction
        }
        lBinding2.value.nativeAdView.setNativeAd(nativeAd)
    }

    /**
     * The small layout registers no MediaView, so media content is never shown here. In all three
     * binders the headline cast to TextView is unchecked and throws if that view is another type.
     */
    private fun bindAdToSBinding(nativeAd: NativeAd) {
        sBinding.value.nativeAdView.headlineView = sBinding.value.headline
        sBinding.value.nativeAdView.bodyView = sBinding.value.body
        sBinding.value.nativeAdView.callToActionView = sBinding.value.callToAction
        sBinding.value.nativeAdView.iconView = sBinding.value.icon
        (sBinding.value.nativeAdView.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.icon == null) {
            sBinding.value.nativeAdView.iconView?.visibility = View.GONE
        } else {
            (sBinding.value.nativeAdView.iconView as? ImageView)?.setImageDrawable(
                nativeAd.icon?.drawable
            )
            sBinding.value.nativeAdView.iconView?.visibility = View.VISIBLE
        }
        if (nativeAd.body == null) {
            sBinding.value.nativeAdView.bodyView?.visibility = View.INVISIBLE
        } else {
            sBinding.value.nativeAdView.bodyView?.visibility = View.VISIBLE
            (sBinding.value.nativeAdView.bodyView as? TextView)?.text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            sBinding.value.nativeAdView.callToActionView?.visibility = View.INVISIBLE
        } else {
            sBinding.value.nativeAdView.callToActionView?.visibility = View.VISIBLE
            (sBinding.value.nativeAdView.callToActionView as? Button)?.text = nativeAd.callToAction
        }
        sBinding.value.nativeAdView.setNativeAd(nativeAd)
    }

    /**
     * Stores the type without checking it. The value only takes effect on the next bindNativeAd
     * call.
     */
    fun setLayoutType(type: Int) {
        layoutType = type
    }

    /**
     * Example: after setLayoutType(1), this inflates the large layout on first use and binds into
     * it. A type outside 0 to 2 matches no branch and binds nothing.
     */
    fun bindNativeAd(nativeAd: NativeAd) {
        when (layoutType) {
            0 -> bindAdToSBinding(nativeAd)
            1 -> bindAdToLBinding(nativeAd)
            2 -> bindAdToLBinding2(nativeAd)
        }
    }

}
