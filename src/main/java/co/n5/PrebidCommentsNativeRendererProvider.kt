/*
 * Points the caller's builder at the comments native layout and its main image view, then wraps
 * the built resources in a PrebidNativeBiddingRenderer.
 */
package co.n5

import co.`milavia`.bricks.ads.prebid.R

import ads.nativead.model.NativeAdRenderer

import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidNativeBiddingRenderer

object PrebidCommentsNativeRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        // Both settings are written into the shared builder, so they must precede build().
        nativeResourceBuilder.setMainImageId(R.id.main_image)
        nativeResourceBuilder.setLayout(R.layout.comments_native_ad)

        return PrebidNativeBiddingRenderer(nativeResourceBuilder.build())
    }
}
