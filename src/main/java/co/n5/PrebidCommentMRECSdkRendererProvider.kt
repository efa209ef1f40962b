/*
 * Sets up the caller's resources builder for the comment MREC layout and maps the MREC content
 * view id under a named extra. It then returns a PrebidMRECSdkNativeRenderer built from those
 * resources.
 */
package co.n5

import co.`milavia`.bricks.ads.R

import ads.nativead.model.NativeAdRenderer

import ads.bidding9.NativeResourcesModelBuilder
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidMRECSdkNativeRenderer

object PrebidCommentMRECSdkRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean,
    ): NativeAdRenderer<*> {
        // These writes change the passed builder and must come before build().
        nativeResourceBuilder.setLayout(R.layout.comment_mrec_native_ad)
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.mrec_content_view)

        return PrebidMRECSdkNativeRenderer(nativeResourceBuilder.build())
    }
}
