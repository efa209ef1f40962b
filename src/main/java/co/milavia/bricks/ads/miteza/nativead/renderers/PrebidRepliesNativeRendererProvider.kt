/*
 * Builds a fixed renderer for native ads in replies. The main image id and the replies layout are
 * set no matter what flags are passed in, and all five flags are ignored.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.prebid.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object PrebidRepliesNativeRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ) : NativeAdRenderer<*> {
        nativeResourceBuilder.setMainImageId(R.id.native_main_image)
        nativeResourceBuilder.setLayout(R.layout.prebid_native_replies)
        // All three renderer flags are false. This gives the standard placeholder, no blurred
        // background, and a report icon that is always hidden.
        return PrebidNativeBiddingRenderer(nativeResourceBuilder.build(), false, false, false)
    }
}
