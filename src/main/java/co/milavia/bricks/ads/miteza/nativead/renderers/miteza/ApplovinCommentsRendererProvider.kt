/*
 * Sets up the comments variant of the AppLovin native ad and returns a renderer for it. It fills
 * the shared resource builder with the comments ad layout, the comments root layout and the id of
 * each AppLovin subview, stored as extras under fixed keys. The ad and root layouts are fixed
 * here, unlike in ApplovinNativeRendererBuilder. Only the scroll and double-native flags affect
 * which renderer is returned.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import co.`milavia`.bricks.ads.applovin.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object ApplovinCommentsRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        val rootLayout: Int = R.layout.applovin_comments_root
        val titleViewId: Int = R.id.applovin_title_view
        val bodyViewId: Int = R.id.applovin_body_view
        val advertiserTextViewId: Int = R.id.applovin_advertiser_text_view
        val iconImageViewId: Int = R.id.applovin_icon_image_view
        val mediaContentViewId: Int = R.id.applovin_media_content_view
        val optionsViewId: Int = R.id.applovin_options_view
        val ctaId: Int = R.id.applovin_cta_view

        // The builder is changed in place, and every extra must be put before build() is called
        // below, or the renderer will not see it.
        nativeResourceBuilder.setLayout(R.layout.applovin_comments_native_ad)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", rootLayout)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", titleViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", bodyViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", advertiserTextViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", iconImageViewId)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", mediaContentViewId)
        nativeResourceBuilder.putExtra("EXTRA_OPTIONS_VIEW", optionsViewId)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", ctaId)

        // With vertical scroll on and double native off, the result is the feed renderer. Any
        // other combination gives ApplovinNativeRenderer. For example, scroll true with double
        // true returns ApplovinNativeRenderer(isDoubleNative = true).
        return if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            ApplovinNativeRendererNewFeed(nativeResourceBuilder.build())
        } else {
            ApplovinNativeRenderer(nativeResourceBuilder.build(), isDoubleNativeEnabled)
        }
    }
}
