/*
 * Builds the full set of native-ad renderers for one call. It takes resource ids and a renderer
 * provider from global locators and reads the full-screen, collapsible-banner and message-type
 * settings, plus one bidding flag, a single time. It creates one view builder per builder type
 * through AdViewFactory and pairs those builders with provider methods into a single ordered list.
 * That list goes to the additional-renderer register together with the appodeal builder, and the
 * same list is then returned. Each call creates new builders, and all of them see the same
 * snapshot of settings.
 */
package solnenia

import android.content.Context
import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.fullscreen.FullScreenNativeConfig
import ads.nativead.model.NativeAdRenderer
import ads3.InteractorLocator
import ads3.ModuleFactory
import ads3.NativeAdResourceIds
import javax.inject.Inject

/**
 * Holds only injected collaborators and no mutable state, so buildRenderers can be called
 * repeatedly and each call starts from the current configuration.
 */
class NativeRendererBuilder @Inject constructor(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fullScreenNativeConfig: FullScreenNativeConfig,
    private val fcBiddingMaxManager: FcBiddingMaxManager,
) {

    /**
     * Always yields 36 entries in a fixed order, in either mode: 25 entries with fixed builders,
     * then 11 whose builder and flags follow the settings. For example, with full-screen mode on,
     * the vast entry near the end gets nativeVastInHouseBustell, prebidVastSdk gets
     * doublePrebidVastBuilder and nimbusVast gets nimbusFullscreenVastBuilder. With it off, they
     * get nativeVastRichMedia, vastBuilder and nimbusVastBuilder, and isHintOverlayEnabled is
     * false for all of them.
     */
    fun buildRenderers(): List<NativeAdRenderer<*>> {
        // Read from the global interactor on every call and passed unchanged to every builder, so
        // all builders in one list share the same resource ids.
        val nativeAdResourceIds: NativeAdResourceIds =
            InteractorLocator.interactor.defaultLocale
        // Every renderer in the list comes from this one provider instance; the builder passed to
        // each method only sets its view config.
        val rendererProvider = ModuleFactory.getPreferences()

        // Read once here rather than at each entry, so all late entries agree on the mode even if
        // the config changes while the list is being built.
        val inFullScreenMode = fullScreenNativeConfig.isFullScreenModeEnabled()
        // This value goes to each renderer's isMaxNativeViewFixEnabled argument. The bidding
        // manager's flag of similar name reaches only the builders, as biddingApplovin.
        val collapsableBanner = fullScreenNativeConfig.isCollapsableBanner()
        // The same message type is passed to every late entry that takes one; nimbusMREC in the
        // late block gets none.
        val messageType = fullScreenNativeConfig.messageType

        // Shared by all 16 builders below; it is the only setting that reaches them, and their
        // type parameter is the only thing that differs between them.
        val isMaxBidding = fcBiddingMaxManager.isMaxNativeViewFixEnabled
        // Used by the mid-list smaato entry, and by the late facebook and google entries when
        // full-screen mode is off.
        val facebookNative =
            AdViewFactory.create<ColoredAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Backs six mid-list MREC entries. When full-screen mode is off, it also backs the late
        // applovin, applovin mediation, prebid, nimbusMREC and nimbus native entries.
        val facebookMrec =
            AdViewFactory.create<BaseAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used by the first 14 entries and by the early nimbus native entry, and also passed to
        // the register on its own. Changing its type therefore affects both the list and the
        // register.
        val appodeal =
            AdViewFactory.create<PlainNativeAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Reaches only the late vast entry, and only when full-screen mode is off.
        val nativeVastRichMedia =
            AdViewFactory.create<NativeAdDataBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )

        // Reaches only the late prebidVastSdk entry when full-screen mode is off;
        // doublePrebidVastBuilder replaces it otherwise.
        val vastBuilder =
            AdViewFactory.create<VastAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Reaches only the late nimbusVast entry when full-screen mode is off;
        // nimbusFullscreenVastBuilder replaces it otherwise.
        val nimbusVastBuilder =
            AdViewFactory.create<NimbusVastAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Fixed builder for the early vast entry, which takes no full-screen flags.
        val nativeFullBuilder =
            AdViewFactory.create<FullNativeAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Fixed builder for the early prebidVastSdk entry, which takes no full-screen flags.
        val doubleVastBuilder =
            AdViewFactory.create<DoubleVastAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Fixed builder for the early nimbusVast entry, which takes no full-screen flags.
        val nimbusDoubleVastBuilder =
            AdViewFactory.create<NimbusDoubleVastAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        val nativeInHouseVastBuilder =
            AdViewFactory.create<InHouseVastAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        val nativeRichMediaVastBuilder =
            AdViewFactory.create<RichMediaDoubleVastAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used by eight late entries in full-screen mode: the seven native entries whose builder
        // depends on the mode, plus nimbusInterstitial. In windowed mode only nimbusInterstitial
        // keeps it.
        val nativeVastBuilder =
            AdViewFactory.create<DecoratedAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Full-screen counterpart of nativeVastRichMedia for the late vast entry.
        val nativeVastInHouseBustell =
            AdViewFactory.create<NativeAdDataBrandedBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Full-screen counterpart of vastBuilder for the late prebidVastSdk entry.
        val doublePrebidVastBuilder =
            AdViewFactory.create<FullscreenVastBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Full-screen counterpart of nimbusVastBuilder for the late nimbusVast entry.
        val nimbusFullscreenVastBuilder =
            AdViewFactory.create<FullscreenVastNimbusBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        val nativeInHouseVastBranded =
            AdViewFactory.create<InHouseVastBrandedBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )

        // Several provider methods appear twice. The first block always passes the appodeal config,
        // later entries other configs, both without the full-screen flags. The last block picks its config from inFullScreenMode. The list is handed to the
        // register and returned in this order, so moving entries changes what both see. In
        // full-screen mode the google, facebook, applovin, prebid and nimbus native entries all
        // share nativeVastBuilder. The nimbusInterstitial entry uses nativeVastBuilder in both
        // modes.
        val allRenderers =
            listOf<NativeAdRenderer<*>>(
                rendererProvider.googleNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.prebidNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.nimbusMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.prebidMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                    builder = appodeal,
                ),

                rendererProvider.facebookNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.appodealMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.amazonMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.inneractiveMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.applovinNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.applovinNativeMediationRenderer(
                    builder = appodeal,
                ),
                rendererProvider.smaatoMRECNativeRendererMiteZa(
                    builder = appodeal,
                ),
                //stub feed
                rendererProvider.stubNativeFeedRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.vastNativeRendererMiteZa(
                    builder = nativeFullBuilder,
                ),
                rendererProvider.prebidVastSdkRenderer(
                    builder = doubleVastBuilder,
                ),
                rendererProvider.nimbusVastRenderer(
                    builder = nimbusDoubleVastBuilder,
                ),
                rendererProvider.nimbusNativeRendererMiteZa(
                    builder = appodeal,
                ),
                rendererProvider.smaatoMRECNativeRendererMiteZa(
                    builder = facebookNative,
                ),
                rendererProvider.prebidMRECNativeRendererMiteZa(
                    builder = facebookMrec,
                ),
                rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                    builder = facebookMrec,
                ),
                rendererProvider.amazonMRECNativeRendererMiteZa(
                    builder = facebookMrec,
                ),
                rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                    builder = facebookMrec,
                ),
                rendererProvider.appodealMRECNativeRendererMiteZa(
                    builder = facebookMrec,
                ),
                rendererProvider.inneractiveMRECNativeRendererMiteZa(
                    builder = facebookMrec,
                ),
                // Renderers whose view config depends on the full-screen mode
                rendererProvider.facebookNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookNative,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.googleNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookNative,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.applovinNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.applovinNativeMediationRenderer(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.prebidNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusMRECNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                ),
                rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                    builder = nativeVastBuilder,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.vastNativeRendererMiteZa(
                    builder = if (inFullScreenMode) nativeVastInHouseBustell else nativeVastRichMedia,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.prebidVastSdkRenderer(
                    builder = if (inFullScreenMode) doublePrebidVastBuilder else vastBuilder,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusVastRenderer(
                    builder = if (inFullScreenMode) nimbusFullscreenVastBuilder else nimbusVastBuilder,
                    isHintOverlayEnabled = inFullScreenMode,
                    isMaxNativeViewFixEnabled = collapsableBanner,
                    messageType = messageType,
                ),
            )

        // Registration happens before the return, so the register already has the list and the
        // appodeal builder when the caller receives the renderers. Both get the same list object,
        // not a rebuilt one.
        additionalNativeRendererRegister.register(allRenderers, appodeal)

        // Returns the exact list that was just registered, in the same order, so callers and the
        // register see identical renderers.
        return allRenderers
    }
}
