package co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer

/**
 * The AppLovin native renderer of replies: replies show AppLovin ads as comments do, with the
 * same layout, view ids and renderer choice.
 */
object ApplovinRepliesRendererProvider {

    fun provideRenderer(
        nativeResourceBuilder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean,
        isDoubleNativeEnabled: Boolean,
        isFullscreenEnabled: Boolean,
        isBlurEnabled: Boolean
    ): NativeAdRenderer<*> = ApplovinCommentsRendererProvider.provideRenderer(
        nativeResourceBuilder, isVerticalScrollEnabled, isDoubleNativeEnabled, isFullscreenEnabled, isBlurEnabled
    )
}
