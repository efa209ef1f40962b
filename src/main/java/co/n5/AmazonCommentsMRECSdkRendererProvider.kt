/*
 * Sets one fixed layout and the MREC content-view id extra on the builder, then wraps the built
 * model in an AmazonMRECSdkNativeRenderer. None of the four flags change the result.
 */
package co.n5

import co.`milavia`.bricks.ads.R
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

object AmazonCommentsMRECSdkRendererProvider {
    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.b)
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.b)
        return AmazonMRECSdkNativeRenderer(nativeResourceBuilder.build())
    }
}
