package co.`milavia`.bricks.ads.miteza.nativeads.renderers

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import co.`milavia`.bricks.ads.R

/**
 * The Inneractive (Fyber) MREC renderer of comments and replies: like the other comment MREC
 * providers it ignores the flags and puts the ad into the common MREC row's content view.
 */
object InneractiveCommentsMrecRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> {
        nativeResourceBuilder.setLayout(R.layout.mrec_native_ad)
        nativeResourceBuilder.putExtra("EXTRA_INNERACTIVE_MREC_VIEW", R.id.mrec_content_view)
        return InneractiveNativeRenderer(nativeResourceBuilder.build())
    }
}
