/*
 * Builds the renderer for MREC bidding ads. It chooses an MREC layout from the double-native and
 * vertical-scroll flags, stores the MREC content view id as an extra, and returns a
 * PrebidMRECBiddingRenderer over the built resources. The fullscreen and blur flags are not used.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object PrebidNativeMRECRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ) : NativeAdRenderer<*> {
        // Double native takes priority: both flags give mrec_double_vertical, double alone gives
        // mrec_double, vertical alone gives mrec_vertical, and neither gives mrec.
        nativeResourceBuilder.setLayout(when {
            isDoubleNativeEnabled && isVerticalScrollEnabled -> R.layout.mrec_double_vertical
            isDoubleNativeEnabled -> R.layout.mrec_double
            isVerticalScrollEnabled -> R.layout.mrec_vertical
            else -> R.layout.mrec
        })
        nativeResourceBuilder.putExtra("EXTRA_FUN_PUB_COMMON_MREC_CONTENT_VIEW", R.id.mrec_content_view)
        return PrebidMRECBiddingRenderer(nativeResourceBuilder.build())
    }
}
