package ads3

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.interstitial.InterstitialNativeAdConfig
import ads.nativead.model.NativeAdRenderer
import ads.vast.NativeAdBuilder
import ads.vast.VastAdRenderer
import ads.nativead.mrec.MiteZaCommonMrecBuilder
import ads.nimbus.vast.CustomStubVastResourceBuilder
import ads.replies.ReplyRendererProvider
import app.ads.nativead.NimbusNativeResourceProvider
import app.codes.MessageType
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidNativeMRECRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidNativeRendererBuilder
import co.`milavia`.bricks.ads.miteza.nativead.renderers.PrebidNativeMRECSdkRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renderers.SmaatoMRECNativeAdRendererProvider
import co.`milavia`.bricks.ads.miteza.nativead.renders.IronSourceNativeRendererBuilder
import co.`milavia`.bricks.ads.miteza.nativead.renderers.maxmediation.ApplovinNativeRendererBuilderV2
import co.`milavia`.bricks.ads.miteza.nativead.renderers.miteza.ApplovinNativeRendererBuilder
import co.`milavia`.bricks.ads.miteza.nativeads.GoogleNativeAdRendererBuilder
import co.`milavia`.bricks.ads.miteza.nativeads.renderers.InneractiveCommentsMrecRendererProvider
import co.`milavia`.bricks.ads.native_ad.NativeRendererBuilder
import co.n5.AmazonNativeMRECRendererProvider
import co.n5.AmazonNativeMRECSdkRendererProvider
import co.n5.AppodealNativeMrecAdRendererProvider
import co.n5.FacebookNativeAdRendererBuilder
import com.miteza.native_ad.StaticNativeAd
import com.miteza.native_ad.StubNativeAdRenderer

/**
 * The feed's native renderer provider that the ad module hands out (ModuleFactory, DefaultAdSettings):
 * a project overrides only the renderers it changes, as with RepliesRendererFactory. Its renderer
 * members come with the feed lists that call them, one a network, each drawing the plain
 * horizontal feed's single ad from the model the list hands it.
 */
interface NativeRendererProvider {

    /**
     * The fullscreen look when the hint overlay is on, in the layout [messageType] names; the
     * fullscreen config's view fix belongs to that look.
     */
    fun googleNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        GoogleNativeAdRendererBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for Prebid's in-house bidding native ad. */
    fun prebidNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        PrebidNativeRendererBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for AppLovin's in-house waterfall native ad (MAX renders it). */
    fun applovinNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        ApplovinNativeRendererBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for Meta Audience Network's native ad. */
    fun facebookNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        FacebookNativeAdRendererBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for Nimbus's native ad (the fallback Nimbus ad). */
    fun nimbusNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        NimbusNativeResourceProvider().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for Nimbus's VAST ad (the backup Nimbus ad), in its fullscreen layout. */
    fun nimbusVastRenderer(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        CustomStubVastResourceBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /**
     * As [googleNativeRendererMiteZa], for the in-house VAST ad: its look is the layout of the model
     * the list hands it (the fullscreen VAST one when the hint overlay is on).
     */
    fun vastNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        object : NativeRendererBuilder() {
            override fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
                VastAdRenderer(nativeResourceBuilder.build())
        }.buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for a VAST ad of the Prebid SDK (its video in the VAST container). */
    fun prebidVastSdkRenderer(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        NativeAdBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for an AppLovin ad of a MAX mediation unit. */
    fun applovinNativeMediationRenderer(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        ApplovinNativeRendererBuilderV2().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for a LevelPlay native ad of an ironSource mediation unit. */
    fun ironSourceNativeMediationRenderer(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        IronSourceNativeRendererBuilder().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** As [googleNativeRendererMiteZa], for Nimbus's interstitial-sized native ad (the default Nimbus ad). */
    fun nimbusInterstitialNativeRendererMiteZa(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean = false,
        isMaxNativeViewFixEnabled: Boolean = false,
        messageType: MessageType = MessageType.N4,
    ): NativeAdRenderer<*> =
        InterstitialNativeAdConfig().buildFeedRenderer(builder, isHintOverlayEnabled, isMaxNativeViewFixEnabled, messageType)

    /** A slot's stub draws the plain native row of the model the list hands it (its MREC-row model). */
    @Suppress("UNCHECKED_CAST")
    fun stubNativeFeedRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        StubNativeAdRenderer(
            ReplyRendererProvider.provideRenderer(builder, false, false, false, false) as NativeAdRenderer<StaticNativeAd>
        )

    fun amazonMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        AmazonNativeMRECRendererProvider.provideRenderer(builder, false, false, false, false)

    fun amazonMRECSdkNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        AmazonNativeMRECSdkRendererProvider.provideRenderer(builder, false, false, false, false)

    fun prebidMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        PrebidNativeMRECRendererProvider.provideRenderer(builder, false, false, false, false)

    fun prebidMRECNativeSdkRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        PrebidNativeMRECSdkRendererProvider.provideRenderer(builder, false, false, false, false)

    fun smaatoMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        SmaatoMRECNativeAdRendererProvider.provideRenderer(builder, false, false, false, false)

    fun appodealMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        AppodealNativeMrecAdRendererProvider.provideRenderer(builder, false, false, false, false)

    /** Nimbus's MREC (the wide-ratio ad) renders into the common MREC row. */
    fun nimbusMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        MiteZaCommonMrecBuilder().build(builder)

    /** Fyber's MREC draws in the common MREC row, as in the comments. */
    fun inneractiveMRECNativeRendererMiteZa(builder: NativeResourcesModelBuilder): NativeAdRenderer<*> =
        InneractiveCommentsMrecRendererProvider.provideRenderer(builder, false, false, false, false)

    /** The chain the builder-made looks share: the view fix goes with the fullscreen look only. */
    private fun NativeRendererBuilder.buildFeedRenderer(
        builder: NativeResourcesModelBuilder,
        isHintOverlayEnabled: Boolean,
        isMaxNativeViewFixEnabled: Boolean,
        messageType: MessageType,
    ): NativeAdRenderer<*> {
        if (isHintOverlayEnabled) builder.withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled)
        return fullscreenEnabled(isHintOverlayEnabled).fullscreenLayoutType(messageType).build(builder)
    }
}
