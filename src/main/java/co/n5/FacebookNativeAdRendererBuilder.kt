/*
 * Picks the Facebook layout and the renderer class from the builder's mode flags. It also stores
 * the Facebook view ids as extras and sets the call-to-action background on the shared resources
 * builder. Layout and renderer are chosen by separate rules, so the two choices do not always
 * match.
 */
package co.n5

import co.`milavia`.bricks.ads.R as AdsR
import co.`milavia`.bricks.ads.facebook.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import app.codes.MessageType
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

class FacebookNativeAdRendererBuilder : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        // The first matching branch wins. Vertical plus double is checked before fullscreen, and
        // fullscreen is checked before the plain double or vertical layouts.
        nativeResourceBuilder.layout = when {
            isVerticalScrollEnabled && isDoubleNativeEnabled -> R.layout.facebook_vertical_double_native
            isFullscreenEnabled -> provideFullscreenLayout()
            isDoubleNativeEnabled -> R.layout.facebook_double_native
            isVerticalScrollEnabled -> R.layout.facebook_vertical_native
            else -> R.layout.facebook_native
        }

        nativeResourceBuilder.putExtra("EXTRA_MEDIA_VIEW", R.id.media_view)
        nativeResourceBuilder.putExtra("EXTRA_AD_OPTIONS_VIEW", R.id.ad_options_view)
        nativeResourceBuilder.putExtra("EXTRA_AD_ICON_VIEW", R.id.ad_icon_view)
        nativeResourceBuilder.putExtra("EXTRA_MEDIA_VIEW_CONTAINER", R.id.media_view_container)
        nativeResourceBuilder.putExtra("EXTRA_SOCIAL_VIEW", R.id.social_view)

        nativeResourceBuilder.callToActionDrawableId = AdsR.drawable.call_to_action_background

        // Vertical scroll alone decides the renderer. For example, vertical scroll with fullscreen
        // on and double off gets the fullscreen layout but FacebookNewFeedNativeRenderer.
        return when {
            isVerticalScrollEnabled -> FacebookNewFeedNativeRenderer(nativeResourceBuilder)
            else -> FacebookNativeRenderer(
                nativeResourceBuilder = nativeResourceBuilder,
                fullscreenNativeEnabled = isFullscreenEnabled,
                isBlurEnabled = isBlurEnabled,
                needResizeCTA = fullscreenLayoutType != MessageType.N1,
            )
        }
    }

    private fun provideFullscreenLayout(): Int {
        // N1 has its own fullscreen layout, and every other type shares the generic one.
        return when (fullscreenLayoutType) {
            MessageType.N1 -> R.layout.facebook_native_fullscreen_n1
            else -> R.layout.facebook_native_fullscreen
        }
    }
}
