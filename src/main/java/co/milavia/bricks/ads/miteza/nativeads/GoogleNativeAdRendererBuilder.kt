/*
 * Builds the Google native ad renderer from the display flags of NativeRendererBuilder. The flags
 * pick one layout, shared Google view ids are added as extras, and vertical scroll alone picks the
 * renderer class. For example, fullscreen plus vertical scroll without double gives the fullscreen
 * layout inside GoogleNativeAdNewFeedRendererMiteZa.
 */
package co.`milavia`.bricks.ads.miteza.nativeads

import co.`milavia`.bricks.ads.R.drawable
import co.n9.GoogleNativeAdNewFeedRendererMiteZa
import co.n9.GoogleNativeAdRenderer
import co.`milavia`.bricks.ads.google.R
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import ads.nativead.model.NativeAdRenderer
import app.codes.MessageType
import ads.bidding9.NativeResourcesModelBuilder

class GoogleNativeAdRendererBuilder : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.apply {
            setLayout(
                when {
                    // The order sets priority: double with vertical scroll beats fullscreen, and
                    // fullscreen beats double or vertical scroll alone.
                    isDoubleNativeEnabled && isVerticalScrollEnabled -> R.layout.native_ad_google_double_vertical
                    isFullscreenEnabled -> fullscreenLayout()
                    isDoubleNativeEnabled -> R.layout.native_ad_google_double
                    isVerticalScrollEnabled -> R.layout.native_ad_google_vertical
                    else -> R.layout.native_ad_google
                }
            )

            setCallToActionDrawableId(drawable.native_ad_call_to_action_background)
            // These ids are passed under string keys, so renderers must read them with the same
            // keys.
            putExtra("GOOGLE_RATING_VIEW_ID", R.id.google_rating_view)
            putExtra("GOOGLE_RATING_DESCRIPTION_VIEW_ID", R.id.google_rating_description_view)
            putExtra("GOOGLE_UNIFIED_AD_VIEW", R.id.google_unified_ad_view)
            putExtra("GOOGLE_MEDIA_VIEW", R.id.google_media_view)
        }
        return if (isVerticalScrollEnabled) {
            GoogleNativeAdNewFeedRendererMiteZa(nativeResourceBuilder, isDoubleNativeEnabled)
        } else {
            GoogleNativeAdRenderer(
                nativeResourceBuilder,
                isDoubleNativeEnabled,
                isFullscreenEnabled,
                isBlurEnabled
            )
        }
    }

    /**
     * Only MessageType.N1 has its own fullscreen layout; every other type uses the default one.
     */
    private fun fullscreenLayout() = when (fullscreenLayoutType) {
        MessageType.N1 -> R.layout.native_ad_google_fullscreen_n1
        else -> R.layout.native_ad_google_fullscreen
    }

}
