/*
 * Chooses one of four layouts from the double-native and vertical-scroll flags and stores the MREC
 * content-view id as an extra. It then returns an AmazonMRECBiddingRenderer built from the model.
 * The fullscreen and blur flags are not read.
 */
package co.n5

import co.`milavia`.bricks.ads.R
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

object AmazonNativeMRECRendererProvider {
    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        val id = R.id.b
        // The case with both flags true has to be tested first, or the single-flag branches below
        // would catch it.
        if(isDoubleNativeEnabled && isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.d)
        } else if (isDoubleNativeEnabled) {
            nativeResourceBuilder.setLayout(R.layout.c)
        } else if (isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.e)
        } else  {
            nativeResourceBuilder.setLayout(R.layout.f)
        }
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", id)
        return AmazonMRECBiddingRenderer(nativeResourceBuilder.build())
    }
}
