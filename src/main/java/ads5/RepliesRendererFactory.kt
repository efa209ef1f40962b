/*
 * Declares, as default interface methods, one factory method per ad source that wraps a model
 * builder in a NativeAdRenderer. Most methods forward the builder to a provider object together
 * with four boolean arguments, so an implementer can override single sources and keep the rest.
 * AdRenderersProvider calls each method once, in a fixed order.
 */
package ads5

import ads.bidding9.ExtendedAdViewConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import ads.replies.ReplyRendererProvider
import ads.vast.NativeAdBuilder
import ads.vast.VastNativeAdRenderer
import app.ads2.MrecAdFactory
import co.n5.AmazonCommentsMRECSdkRendererProvider
import co.n5.AppodealCommentsMrecRendererProvider
import co.n5.PrebidCommentMRECSdkRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidRepliesNativeRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.SmaatoCommentsAdRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinRepliesRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation.ApplovinMediationRepliesRendererProvider
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleReplyNativeAdRendererProvider
import co.`milavia`.bricks.ads.miteza.nativeads.renderers.InneractiveCommentsMrecRendererProvider

interface RepliesRendererFactory {

    /**
     * The config is built at this call, and the renderer receives the built result rather than the
     * builder itself.
     */
    fun vastRenderer(vastBuilder: ExtendedAdViewConfig): NativeAdRenderer<*> = VastNativeAdRenderer(vastBuilder.build())

    /**
     * Fullscreen mode is explicitly turned off before the builder is passed to the renderer.
     */
    fun fullscreenRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> = NativeAdBuilder().fullscreenEnabled(false).build<NativeResourcesModelBuilder>(builder)


    /**
     * In this method and in every provider call below, arguments that are not exposed as
     * parameters are hard-coded to false.
     */
    fun commentsRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return MrecAdFactory.createMrecAd(builder, false, false, false, false)
    }

    fun prebidCommentRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return PrebidCommentMRECSdkRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    fun amazonCommentsRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return AmazonCommentsMRECSdkRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    fun smaatoCommentsRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return SmaatoCommentsAdRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    fun inneractiveCommentsRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return InneractiveCommentsMrecRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    fun appodealCommentsRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return AppodealCommentsMrecRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    /**
     * The first two provider flags can be set by the caller; AdRenderersProvider passes neither
     * argument, so both stay false there.
     */
    fun googleRepliesNativeRenderer(builder: NativeResourcesModelBuilder,
                                    isVerticalScrollEnabled: Boolean = false,
                                    isDoubleNativeEnabled: Boolean = false): NativeAdRenderer<*> {
        return GoogleReplyNativeAdRendererProvider.provideRenderer(builder,
                isVerticalScrollEnabled,
                isDoubleNativeEnabled,
                false,
                false)
    }

    /**
     * Only the second provider flag can be set by the caller, and it defaults to false.
     */
    fun applovinRepliesRenderer(builder: NativeResourcesModelBuilder,
                                isDoubleNativeEnabled: Boolean = false): NativeAdRenderer<*> {
        return ApplovinRepliesRendererProvider.provideRenderer(builder,
                false,
                isDoubleNativeEnabled,
                false,
                false)
    }

    /**
     * The mediation variant has the same signature and flag position as applovinRepliesRenderer
     * but uses a separate provider.
     */
    fun applovinRepliesMediationRenderer(builder: NativeResourcesModelBuilder,
                                         isDoubleNativeEnabled: Boolean = false): NativeAdRenderer<*> {
        return ApplovinMediationRepliesRendererProvider.provideRenderer(builder,
                false,
                isDoubleNativeEnabled,
                false,
                false)
    }

    fun prebidRepliesRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return PrebidRepliesNativeRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }

    /**
     * AdRenderersProvider gives this method the flex builder's model rather than the default
     * replies model shared by most methods.
     */
    fun replyNativeRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return ReplyRendererProvider.provideRenderer(builder,
                false,
                false,
                false,
                false)
    }
}
