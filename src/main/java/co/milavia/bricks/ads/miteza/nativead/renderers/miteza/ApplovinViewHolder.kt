package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import ads.bidding9.NativeResourcesModelBuilder
import android.view.View
import co.`milavia`.bricks.ads.miteza.nativead.holders.BaseNativeViewHolder
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

/**
 * The AppLovin row's views: MAX renders the ad into its own view, inflated from the root layout the renderer
 * provider put in the extras, so the ids of the asset views inside it come from the extras too. The "sponsored"
 * label sits in that root layout under the builder's subtitle id and gets the builder's subtitle text.
 */
class ApplovinViewHolder : BaseNativeViewHolder() {

    var applovinAdView: MaxNativeAdView? = null
    var adTitleViewId: Int? = null
    var iconViewId: Int? = null
    var mediaContentViewId: Int? = null
    var callToActionButtonViewId: Int? = null
    var ratingBarViewId: Int? = null
    var sponsoredTextViewId: Int = 0
    var sponsoredText: String? = null

    override fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        super.fillFromResources(view, builder)
        val extras = builder.extras
        // The root layout is mandatory: without it there is no view for MAX to render into.
        val rootLayout = extras[EXTRA_APPLOVIN_ROOT_VIEW]!!
        adTitleViewId = extras[EXTRA_APPLOVIN_TITLE_VIEW]
        iconViewId = extras[EXTRA_APPLOVIN_ICON_IMAGE_VIEW]
        mediaContentViewId = extras[EXTRA_MEDIA_CONTENT_VIEW]
        callToActionButtonViewId = extras[EXTRA_APPLOVIN_CTA_VIEW]
        ratingBarViewId = extras[EXTRA_APPLOVIN_RATING_BAR_VIEW]
        sponsoredTextViewId = builder.subtitleId
        sponsoredText = builder.subtitleText

        val binder = MaxNativeAdViewBinder.Builder(rootLayout)
            .setTitleTextViewId(adTitleViewId ?: 0)
            .setBodyTextViewId(extras[EXTRA_APPLOVIN_BODY_VIEW] ?: 0)
            .setAdvertiserTextViewId(extras[EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW] ?: 0)
            .setIconImageViewId(iconViewId ?: 0)
            .setMediaContentViewGroupId(mediaContentViewId ?: 0)
            .setOptionsContentViewGroupId(extras[EXTRA_OPTIONS_VIEW] ?: 0)
            .setStarRatingContentViewGroupId(ratingBarViewId ?: 0)
            .setCallToActionButtonId(callToActionButtonViewId ?: 0)
            .build()
        applovinAdView = MaxNativeAdView(binder, view.context)
    }

    companion object {
        const val EXTRA_APPLOVIN_ROOT_VIEW = "EXTRA_APPLOVIN_ROOT_VIEW"
        const val EXTRA_APPLOVIN_TITLE_VIEW = "EXTRA_APPLOVIN_TITLE_VIEW"
        const val EXTRA_APPLOVIN_BODY_VIEW = "EXTRA_APPLOVIN_BODY_VIEW"
        const val EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW = "EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW"
        const val EXTRA_APPLOVIN_ICON_IMAGE_VIEW = "EXTRA_APPLOVIN_ICON_IMAGE_VIEW"
        const val EXTRA_MEDIA_CONTENT_VIEW = "EXTRA_MEDIA_CONTENT_VIEW"
        const val EXTRA_OPTIONS_VIEW = "EXTRA_OPTIONS_VIEW"
        const val EXTRA_APPLOVIN_CTA_VIEW = "EXTRA_APPLOVIN_CTA_VIEW"
        const val EXTRA_APPLOVIN_RATING_BAR_VIEW = "EXTRA_APPLOVIN_RATING_BAR_VIEW"

        fun fromViewBinder(view: View, builder: NativeResourcesModelBuilder): ApplovinViewHolder =
            ApplovinViewHolder().apply { fillFromResources(view, builder) }
    }
}
