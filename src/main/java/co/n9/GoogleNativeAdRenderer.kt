package co.n9

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAd2
import app.logging.Logger
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAd.GoogleStaticNativeAd
import co.n5.BaseNativeRenderer
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Draws an AdMob native ad in the feed: the shared fields through [BaseNativeRenderer], then the
 * ad's own views, which `GoogleNativeAdRendererBuilder` names in the model's extras, are handed to
 * the SDK's [NativeAdView] so that it counts the impression and the taps. The builder picks the
 * layout for the double, vertical and fullscreen looks.
 */
open class GoogleNativeAdRenderer(
    nativeResourcesModelBuilder: NativeResourcesModelBuilder,
    private val isDoubleNative: Boolean = false,
    isFullscreenEnabled: Boolean = false,
    isBlurEnabled: Boolean = false,
) : BaseNativeRenderer<GoogleStaticNativeAd, GoogleNativeAdRenderer.Holder>(nativeResourcesModelBuilder.build()) {

    override val isDoubleNativeRenderer: Boolean
        get() = isDoubleNative || super.isDoubleNativeRenderer

    override fun supports(nativeAd: NativeAd2): Boolean = nativeAd is GoogleStaticNativeAd

    override fun createViewHolder(view: View, nativeResourcesModelBuilder: NativeResourcesModelBuilder): Holder =
        Holder().also { it.fill(view, nativeResourcesModelBuilder) }

    override fun bind(viewHolder: Holder, nativeAd: GoogleStaticNativeAd) {
        super.bind(viewHolder, nativeAd)
        val rating = nativeAd.starRating
        viewHolder.ratingView?.visibility = if (rating == null) View.GONE else View.VISIBLE
        viewHolder.ratingDescriptionView?.visibility = if (rating == null) View.GONE else View.VISIBLE
        if (rating != null) {
            viewHolder.ratingView?.rating = rating.toFloat()
            viewHolder.ratingDescriptionView?.text = rating.toString()
        }
        val ad = nativeAd.nativeAd
        if (ad == null) {
            Logger.logError("NativeAd cannot be null")
            return
        }
        viewHolder.adView?.setNativeAd(ad)
    }

    /** The feed row's views, with the SDK's ad view and media view from the model's extras. */
    class Holder : BaseNativeViewHolder() {
        var adView: NativeAdView? = null
        var mediaView: MediaView? = null
        var ratingView: RatingBar? = null
        var ratingDescriptionView: TextView? = null

        fun fill(view: View, builder: NativeResourcesModelBuilder) {
            fillFromResources(view, builder)
            val extras = builder.extras
            adView = extras["GOOGLE_UNIFIED_AD_VIEW"]?.let { view.findViewById(it) } ?: view as? NativeAdView
            mediaView = extras["GOOGLE_MEDIA_VIEW"]?.let { view.findViewById(it) }
            ratingView = extras["GOOGLE_RATING_VIEW_ID"]?.let { view.findViewById(it) }
            ratingDescriptionView = extras["GOOGLE_RATING_DESCRIPTION_VIEW_ID"]?.let { view.findViewById(it) }
            adView?.apply {
                headlineView = titleView
                bodyView = textView
                callToActionView = this@Holder.callToActionView
                iconView = iconImageView
                mediaView = this@Holder.mediaView
                starRatingView = ratingView
            }
        }
    }
}
