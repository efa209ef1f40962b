/*
 * Builds a SmaatoNativeRenderer over the comments MREC layout. The MREC container id is stored as
 * an extra, and every flag passed in is ignored.
 */
package co.`milavia`.bricks.ads.miteza.nativead.renderers

import co.`milavia`.bricks.ads.R
import ads.nativead.model.NativeAdRenderer
import ads.bidding9.NativeResourcesModelBuilder

object SmaatoCommentsAdRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ) : NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.smaato_comments_mrec)
        // The MREC container id is stored under EXTRA_SMAATO_MREC_VIEW, so it travels inside the
        // built resources to the renderer.
        nativeResourceBuilder.putExtra(
            "EXTRA_SMAATO_MREC_VIEW",
            R.id.mrec_content_view
        )
        return SmaatoNativeRenderer(nativeResourceBuilder.build())
    }
}
