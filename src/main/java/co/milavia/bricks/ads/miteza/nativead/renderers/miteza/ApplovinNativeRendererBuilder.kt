/*
 * Builds an AppLovin native renderer from the mode flags it inherits from NativeRendererBuilder.
 * It picks the ad layout and the matching root layout from those flags. It then stores the id of
 * each AppLovin subview as an extra on the resource builder, including the rating bar. Finally it
 * returns either the feed renderer or ApplovinNativeRenderer with the flags passed along.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import co.`milavia`.bricks.ads.applovin.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import app.codes.MessageType
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

class ApplovinNativeRendererBuilder : NativeRendererBuilder() {
    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(provideNativeAdLayout())
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ROOT_VIEW", provideRootLayout())
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_TITLE_VIEW", R.id.applovin_title_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_BODY_VIEW", R.id.applovin_body_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ADVERTISER_TEXT_VIEW", R.id.applovin_advertiser_text_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_ICON_IMAGE_VIEW", R.id.applovin_icon_image_view)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_CONTENT_VIEW", R.id.applovin_media_content_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_CTA_VIEW", R.id.applovin_cta_view)
        nativeResourceBuilder.putExtra("EXTRA_OPTIONS_VIEW", R.id.applovin_options_view)
        nativeResourceBuilder.putExtra("EXTRA_APPLOVIN_RATING_BAR_VIEW", R.id.applovin_rating_bar_view)

        // With vertical scroll on and double native off, the result is the feed renderer with only
        // the fullscreen flag. Otherwise needResizeCTA is false exactly when fullscreenLayoutType
        // is N1, which is also the case where fullscreenLayout picks the "one" root.
        return if (isVerticalScrollEnabled && !isDoubleNativeEnabled) {
            ApplovinNativeRendererNewFeed(nativeResourceBuilder, isFullscreenEnabled)
        } else {
            ApplovinNativeRenderer(
                nativeResourceBuilder,
                isDoubleNative = isDoubleNativeEnabled,
                isFullscreenEnabled = isFullscreenEnabled,
                isBlurEnabled = isBlurEnabled,
                needResizeCTA = fullscreenLayoutType != MessageType.N1
            )
        }
    }

    /**
     * N1 selects applovin_fullscreen_root_one. Every other type uses applovin_fullscreen_root.
     */
    private fun fullscreenLayout(): Int {
        return when (fullscreenLayoutType) {
            MessageType.N1 -> R.layout.applovin_fullscreen_root_one
            else -> R.layout.applovin_fullscreen_root
        }
    }

    /**
     * The first matching branch wins, so vertical scroll outranks fullscreen, and fullscreen
     * outranks double. For example, vertical with fullscreen gives applovin_vertical_native_ad,
     * and fullscreen with double but no vertical scroll gives applovin_fullscreen_native_ad.
     */
    private fun provideNativeAdLayout(): Int {
        return when {
            isVerticalScrollEnabled && isDoubleNativeEnabled -> R.layout.applovin_vertical_double_native_ad
            isVerticalScrollEnabled -> R.layout.applovin_vertical_native_ad
            isFullscreenEnabled -> R.layout.applovin_fullscreen_native_ad
            isDoubleNativeEnabled -> R.layout.applovin_double_native_ad
            else -> R.layout.applovin_native_ad
        }
    }

    /**
     * Uses the same branch order as provideNativeAdLayout, so the root layout always belongs to
     * the same mode as the ad layout.
     */
    private fun provideRootLayout(): Int {
        return when {
            isVerticalScrollEnabled && isDoubleNativeEnabled -> R.layout.applovin_vertical_double_root
            isVerticalScrollEnabled -> R.layout.applovin_vertical_root
            isFullscreenEnabled -> fullscreenLayout()
            isDoubleNativeEnabled -> R.layout.applovin_double_root
            else -> R.layout.applovin_root
        }
    }
}
