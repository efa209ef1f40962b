/*
 * Picks a layout from the double-native and vertical-scroll flags, stores the MREC content-view id
 * under the shared extra key, and returns an AmazonMRECSdkNativeRenderer. The fullscreen and blur
 * flags are ignored.
 */
package co.n5

import co.`milavia`.bricks.ads.R
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

object AmazonNativeMRECSdkRendererProvider {
    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        // For example, double-native true with vertical scroll false skips this branch and the
        // next check selects layout c.
        if(isDoubleNativeEnabled && isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.d)
        } else if (isDoubleNativeEnabled) {
            nativeResourceBuilder.setLayout(R.layout.c)
        } else if (isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.e)
        } else  {
            nativeResourceBuilder.setLayout(R.layout.f)
        }
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.b)
        return AmazonMRECSdkNativeRenderer(nativeResourceBuilder.build())
    }
}
