package solnenia

import android.content.Context
import ads.autoopen.AdditionalNativeRendererRegister
import ads.autoopen.FcBiddingMaxManager
import ads.fullscreen.FullScreenNativeConfig
import ads.nativead.model.NativeAdRenderer
import ads3.InteractorLocator
import ads3.ModuleFactory
import ads3.NativeAdResourceIds

/**
 * Builds the list of native ad renderers from the locator's resource ids and renderer provider,
 * with view configs chosen from the full-screen and bidding settings of the injected managers.
 */
class NativeRendererBuilder(
    private val context: Context,
    private val additionalNativeRendererRegister: AdditionalNativeRendererRegister,
    private val fullScreenNativeConfig: FullScreenNativeConfig,
    private val fcBiddingMaxManager: FcBiddingMaxManager,
) {

    /**
     * Each call repeats every AdViewFactory.create call and builds a fresh list. This class keeps
     * nothing between calls.
     */
    fun buildRenderers(): List<NativeAdRenderer<*>> {
        // Fetched on each call and shared by every factory below.
        val nativeAdResourceIds: NativeAdResourceIds =
            InteractorLocator.interactor.defaultLocale
        val rendererProvider = ModuleFactory.getPreferences()

        // The three full-screen settings are read once per call, so every renderer in one returned
        // list sees the same mode, collapsable flag and message type. A later change in the config
        // takes effect only when buildRenderers runs again.
        val inFullScreenMode = fullScreenNativeConfig.isFullScreenModeEnabled()
        val collapsableBanner = fullScreenNativeConfig.isCollapsableBanner()
        val messageType = fullScreenNativeConfig.messageType

        // Read once and passed to every factory below, so all view configs in one list agree on
        // biddingApplovin.
        val isMaxBidding = fcBiddingMaxManager.isMaxNativeViewFixEnabled
        // Used by the later smaato entry. Outside full-screen mode it is also used by the
        // mode-dependent facebook and google entries.
        val facebookNative =
            AdViewFactory.create<ColoredAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used by the later MREC entries. Outside full-screen mode it is also used by the
        // mode-dependent applovin, prebid and nimbus native entries.
        val facebookMrec =
            AdViewFactory.create<BaseAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Backs the first block of entries and is also passed to the register, so changing its
        // type affects both.
        val appodeal =
            AdViewFactory.create<PlainNativeAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Paired with nativeVastInHouseBustell: the mode-dependent vast entry uses this one
        // outside full-screen mode and that one in it.
        val nativeVastRichMedia =
            AdViewFactory.create<NativeAdDataBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )

        // Paired with doublePrebidVastBuilder: the mode-dependent prebidVastSdk entry uses this
        // one outside full-screen mode.
        val vastBuilder =
            AdViewFactory.create<VastAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Paired with nimbusFullscreenVastBuilder: the mode-dependent nimbusVast entry uses this
        // one outside full-screen mode.
        val nimbusVastBuilder =
            AdViewFactory.create<NimbusVastAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used only by the first vastNative entry, which ignores the full-screen mode.
        val nativeFullBuilder =
            AdViewFactory.create<FullNativeAdFactory>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used only by the first prebidVastSdk entry, which ignores the full-screen mode.
        val doubleVastBuilder =
            AdViewFactory.create<DoubleVastAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        // Used only by the first nimbusVast entry, which ignores the full-screen mode.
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
        // In full-screen mode this replaces facebookNative and facebookMrec for the mode-dependent
        // native entries.
        val nativeVastBuilder =
            AdViewFactory.create<DecoratedAdBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        val nativeVastInHouseBustell =
            AdViewFactory.create<NativeAdDataBrandedBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
        val doublePrebidVastBuilder =
            AdViewFactory.create<FullscreenVastBuilder>(
                context,
                nativeAdResourceIds,
                biddingApplovin = isMaxBidding
            )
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

        // Several provider methods appear twice. The first block always passes the appodeal config
        // with useAppodeal or useFullScreen set. Later entries pass other configs without those
        // flags. The last block picks its config from inFullScreenMode. The list is handed to the
        // register and returned in this order, so moving entries changes what both see. In
        // full-screen mode the google, facebook, applovin, prebid and nimbus native entries all
        // share nativeVastBuilder. The nimbusInterstitial entry uses nativeVastBuilder in both
        // modes.
        val allRenderers =
            listOf<NativeAdRenderer<*>>(
                rendererProvider.googleNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.prebidNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.nimbusMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.prebidMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),

                rendererProvider.facebookNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.appodealMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useFullScreen = true,
                ),
                rendererProvider.amazonMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.inneractiveMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useFullScreen = true,
                ),
                rendererProvider.applovinNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.applovinNativeMediationRenderer(
                    baseNativeAdViewConfig = appodeal,
                    useAppodeal = true,
                ),
                rendererProvider.smaatoMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                    useFullScreen = true,
                ),
                //stub feed
                rendererProvider.stubNativeFeedRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                ),
                rendererProvider.vastNativeRendererMiteZa(
                    baseNativeAdViewConfig = nativeFullBuilder,
                ),
                rendererProvider.prebidVastSdkRenderer(
                    baseNativeAdViewConfig = doubleVastBuilder,
                ),
                rendererProvider.nimbusVastRenderer(
                    baseNativeAdViewConfig = nimbusDoubleVastBuilder,
                ),
                rendererProvider.nimbusNativeRendererMiteZa(
                    baseNativeAdViewConfig = appodeal,
                ),
                rendererProvider.smaatoMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookNative,
                ),
                rendererProvider.prebidMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                rendererProvider.prebidMRECNativeSdkRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                rendererProvider.amazonMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                rendererProvider.amazonMRECSdkNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                rendererProvider.appodealMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                rendererProvider.inneractiveMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = facebookMrec,
                ),
                // Renderers whose view config depends on the full-screen mode
                rendererProvider.facebookNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookNative,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.googleNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookNative,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.applovinNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.applovinNativeMediationRenderer(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.prebidNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusMRECNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusInterstitialNativeRendererMiteZa(
                    baseNativeAdViewConfig = nativeVastBuilder,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastBuilder else facebookMrec,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.vastNativeRendererMiteZa(
                    baseNativeAdViewConfig = if (inFullScreenMode) nativeVastInHouseBustell else nativeVastRichMedia,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.prebidVastSdkRenderer(
                    baseNativeAdViewConfig = if (inFullScreenMode) doublePrebidVastBuilder else vastBuilder,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
                rendererProvider.nimbusVastRenderer(
                    baseNativeAdViewConfig = if (inFullScreenMode) nimbusFullscreenVastBuilder else nimbusVastBuilder,
                    bottomSheetNativeBaseMode = inFullScreenMode,
                    collapsableBanner = collapsableBanner,
                    messageType = messageType,
                ),
            )

        // The register gets the same list object that is returned, plus the appodeal config that
        // backs the first block of entries.
        additionalNativeRendererRegister.register(allRenderers, appodeal)

        return allRenderers
    }
}
