/*
 * Picks the same layouts and content view extra as PrebidNativeMRECRendererProvider. The
 * difference is that it returns a PrebidMRECSdkNativeRenderer, which inserts the SDK banner view
 * into that content view. The fullscreen and blur flags are not used.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object PrebidNativeMRECSdkRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ) : NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(when {
            isDoubleNativeEnabled && isVerticalScrollEnabled -> R.layout.mrec_double_vertical
            isDoubleNativeEnabled -> R.layout.mrec_double
            isVerticalScrollEnabled -> R.layout.mrec_vertical
            else -> R.layout.mrec
        })
        // The id stored here identifies the container view that the MREC content is placed into.
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.mrec_content_view)
        return PrebidMRECSdkNativeRenderer(nativeResourceBuilder.build())
    }
}
