package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import co.`milavia`.bricks.ads.applovin.R

/**
 * ApplovinCommentsRendererProvider for replies: as with the MAX mediation pair, only the root view
 * layout differs; the view ids, layout and renderer choice are the comments' ones.
 */
object ApplovinRepliesRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.applovin_comments_native_ad)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", R.layout.applovin_replies_root)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", R.id.applovin_title_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", R.id.applovin_body_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", R.id.applovin_advertiser_text_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", R.id.applovin_icon_image_view)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", R.id.applovin_media_content_view)
        nativeResourceBuilder.putExtra("EXTRA_OPTIONS_VIEW", R.id.applovin_options_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", R.id.applovin_cta_view)

        return if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            ApplovinNativeRendererNewFeed(nativeResourceBuilder.build())
        } else {
            ApplovinNativeRenderer(nativeResourceBuilder.build(), isDoubleNativeEnabled)
        }
    }
}
