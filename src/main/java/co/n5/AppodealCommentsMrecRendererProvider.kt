/*
 * Sets one fixed layout and the Appodeal MREC view id extra on the builder, then returns an
 * AppodealNativeMrecRenderer over the built model. All four flags are unused.
 */
package co.n5

import co.`milavia`.bricks.ads.R
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

object AppodealCommentsMrecRendererProvider {
    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.b)
        nativeResourceBuilder.putExtra("EXTRA_APPODEAL_MREC_VIEW", R.id.b)
        return AppodealNativeMrecRenderer(nativeResourceBuilder.build())
    }
}
