/*
 * Builds a SmaatoNativeRenderer for MREC ads. It chooses the layout from the double-native and
 * vertical-scroll flags and stores the MREC container id under EXTRA_SMAATO_MREC_VIEW. The
 * fullscreen and blur flags are ignored.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object SmaatoMRECNativeAdRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ) : NativeAdRenderer<*> {
        // Unlike the Prebid MREC providers, vertical scroll alone falls through to mrec. It
        // matters only together with double native, which gives smaato_mrec_double_vertical.
        nativeResourceBuilder.setLayout(when {
            isDoubleNativeEnabled && isVerticalScrollEnabled -> R.layout.smaato_mrec_double_vertical
            isDoubleNativeEnabled -> R.layout.mrec_double
            else -> R.layout.mrec
        })
        nativeResourceBuilder.putExtra(
            "EXTRA_SMAATO_MREC_VIEW",
            R.id.mrec_content_view
        )
        return SmaatoNativeRenderer(nativeResourceBuilder.build())
    }
}
