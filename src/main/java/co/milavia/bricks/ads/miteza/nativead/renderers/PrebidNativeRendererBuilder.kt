/*
 * Configures the resource builder for Prebid static native ads and returns a
 * PrebidNativeBiddingRenderer. It sets the main image id, picks a layout from the inherited flags
 * and sets the call-to-action background. The fullscreen, vertical-scroll and blur flags are then
 * passed into the renderer, which reads them on every bind.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import co.`milavia`.bricks.ads.prebid.R
import app.codes.MessageType
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

class PrebidNativeRendererBuilder : NativeRendererBuilder() {

    override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        nativeResourceBuilder.setMainImageId(R.id.native_main_image)
        // Fullscreen outranks every other flag. Vertical scroll without double native has no
        // layout of its own and falls through to prebid_native.
        nativeResourceBuilder.setLayout(when {
            isFullscreenEnabled -> provideFullscreenLayout()
            isDoubleNativeEnabled && isVerticalScrollEnabled -> R.layout.prebid_native_double_vertical
            isDoubleNativeEnabled -> R.layout.prebid_native_double
            else -> R.layout.prebid_native
        })
        nativeResourceBuilder.setCallToActionDrawableId(co.`milavia`.bricks.ads.R.drawable.call_to_action_background)
        return PrebidNativeBiddingRenderer(
            nativeResourceBuilder,
            isFullscreenEnabled,
            isVerticalScrollEnabled,
            isBlurEnabled)
    }

    private fun provideFullscreenLayout(): Int {
        // Only MessageType.N1 gets a dedicated fullscreen layout. Any other value uses
        // prebid_native_fullscreen.
        return when (fullscreenLayoutType) {
            MessageType.N1 -> R.layout.prebid_native_fullscreen_n1
            else -> R.layout.prebid_native_fullscreen
        }
    }
}
