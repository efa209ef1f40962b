/*
 * Gives one factory method per ad network for comment ad renderers. Each method hands a resource
 * model builder to that network's renderer provider together with fixed flags, which are false
 * except where a caller passes its own. The methods have bodies in the interface, so an
 * implementing object inherits all of them without overriding any, and a caller picks the ones its
 * list needs.
 */
package app.ads5

import ads.vast.VastNativeAdRenderer
import ads.bidding9.ExtendedAdViewConfig
import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import ads.vast.NativeAdBuilder
import app.ads2.MrecAdFactory
import co.`milavia`.bricks.ads.miteza.comments.GoogleCommentNativeAdRendererProvider
import co.n5.AmazonCommentsMRECSdkRendererProvider
import co.n5.AppodealCommentsMrecRendererProvider
import co.n5.PrebidCommentMRECSdkRendererProvider
import co.n5.PrebidCommentsNativeRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.SmaatoCommentsAdRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinCommentsRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation.ApplovinMediationCommentsRendererProvider
import co.`milavia`.bricks.ads.miteza.nativeads.renderers.InneractiveCommentsMrecRendererProvider
import ads.replies.ReplyRendererProvider

internal interface CommentAdRenderers {
    /**
     * Builds through NativeAdBuilder with fullscreen turned off, so the model passed in is always
     * rendered with that setting whatever the caller wants.
     */
    fun createFullscreenRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return NativeAdBuilder()
            .fullscreenEnabled(false)
            .build(builder)
    }

    /**
     * Both flags default to false and are passed on in this order, followed by two fixed false
     * flags. A call that leaves out both flags therefore makes the same call with four false flags
     * that the MREC providers below make.
     */
    fun googleCommentNativeRenderer(
        builder: NativeResourcesModelBuilder,
        isVerticalScrollEnabled: Boolean = false,
        isDoubleNativeEnabled: Boolean = false
    ): NativeAdRenderer<*> {
        return GoogleCommentNativeAdRendererProvider.provideRenderer(builder,
            isVerticalScrollEnabled,
            isDoubleNativeEnabled,
            false,
            false
        )
    }

    /**
     * All four flags are fixed at false. Most providers below follow the same pattern, so a change
     * to one flag here does not carry over to them.
     */
    fun amazonMrecRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return AmazonCommentsMRECSdkRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    /**
     * Only the third argument varies. The caller's double native flag goes into the same slot
     * where googleCommentNativeRenderer passes its own double native flag.
     */
    fun applovinRenderer(builder: NativeResourcesModelBuilder, isDoubleNativeEnabled: Boolean): NativeAdRenderer<*> {
        return ApplovinCommentsRendererProvider.provideRenderer(
            builder,
            false,
            isDoubleNativeEnabled,
            false,
            false
        )
    }

    fun appodealMrecRenderer(
        builder: NativeResourcesModelBuilder
    ): NativeAdRenderer<*> {
        return AppodealCommentsMrecRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    fun prebidMrecRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return PrebidCommentMRECSdkRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    fun defaultSdkRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return ReplyRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    fun smaatoRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return SmaatoCommentsAdRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    fun inneractiveMrecRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return InneractiveCommentsMrecRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false
        )
    }

    /**
     * Uses the same argument order as applovinRenderer, with the caller's flag third, but goes
     * through the mediation provider instead.
     */
    fun applovinMediationRenderer(builder: NativeResourcesModelBuilder, isDoubleNativeEnabled: Boolean): NativeAdRenderer<*> {
        return ApplovinMediationCommentsRendererProvider.provideRenderer(
            builder,
            false,
            isDoubleNativeEnabled,
            false,
            false
        )
    }

    /**
     * Goes through MrecAdFactory rather than a provider object, still passing four false flags
     * after the builder.
     */
    fun defaultNetworkRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*>{
        return MrecAdFactory.createMrecAd(builder, false, false, false, false)
    }

    fun prebidNativeRenderer(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> {
        return PrebidCommentsNativeRendererProvider.provideRenderer(
            builder,
            false,
            false,
            false,
            false)
    }

    /**
     * Takes an ExtendedAdViewConfig instead of a NativeResourcesModelBuilder and calls build on it
     * before wrapping the result in a VastNativeAdRenderer.
     */
    fun vastRenderer(vastBuilder: ExtendedAdViewConfig): NativeAdRenderer<*> {
        return VastNativeAdRenderer(vastBuilder.build())
    }
}
