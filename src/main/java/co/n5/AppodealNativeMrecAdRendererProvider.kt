/*
 * Selects among four layouts from the double-native and vertical-scroll flags and registers the
 * Appodeal MREC view id extra. It then returns an AppodealNativeMrecRenderer. Fullscreen and blur
 * have no effect.
 */
package co.n5

import co.`milavia`.bricks.ads.R
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

object AppodealNativeMrecAdRendererProvider {
    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        // The combined case is tested first so it never falls into the double-native-only branch;
        // with both flags false, layout f is chosen.
        if(isDoubleNativeEnabled && isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.d)
        } else if (isDoubleNativeEnabled) {
            nativeResourceBuilder.setLayout(R.layout.c)
        } else if (isVerticalScrollEnabled) {
            nativeResourceBuilder.setLayout(R.layout.e)
        } else  {
            nativeResourceBuilder.setLayout(R.layout.f)
        }
        nativeResourceBuilder.putExtra("EXTRA_APPODEAL_MREC_VIEW", R.id.b)
        return AppodealNativeMrecRenderer(nativeResourceBuilder.build())
    }
}
