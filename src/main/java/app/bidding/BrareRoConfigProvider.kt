package app.bidding

import ads3.AdConfig
import ads3.AdConfig2
import ads3.AdConfigDefaults
import ads3.AdConfigFallback
import ads3.AdPlacementConfig
import ads3.AdSettings2
import ads3.AppAdConfig
import ads3.BannerAdSettings
import ads3.DebugDefaults
import ads3.ExperimentDefaults
import ads3.ExtendedAdConfig
import ads3.ExtendedAdConfig2
import ads3.FacebookAdSettings
import ads3.FullAdConfig
import ads3.ModuleFactory
import ads3.OfferDefaults
import ads3.RemoteDefaults
import ads3.SdkComponentFactory
import ads3.SellerConfig
import ads3.SellerDefaults
import ads3.VideoAdConfig

/**
 * The local defaults of the in-house (BrareRo) header-bidding experiments. The settings holders
 * build each bidder's params from the config of its slot, so the flavour's [SdkComponentFactory]
 * decides what a bidder does until the remote settings say otherwise.
 */
object BrareRoConfigProvider {

    /** The flavour's factory ([ModuleFactory.getStorage]) unless another is installed. */
    @Volatile
    private var factory: SdkComponentFactory = ModuleFactory.getStorage()

    fun install(factory: SdkComponentFactory) {
        this.factory = factory
    }

    fun config(): BrareRoConfig = BrareRoConfig(factory)
}

/** One bidder slot a method, each read from the factory that made it. */
class BrareRoConfig(private val factory: SdkComponentFactory) {
    fun prebidBanner(): BannerAdSettings = factory.createBannerAdSettings()
    fun prebidNative(): AdConfigFallback = factory.createAdConfigFallback()
    fun prebidNativeMrec(): AdPlacementConfig = factory.createAdPlacementConfig()
    fun prebidVast(): VideoAdConfig = factory.createVideoAdConfig()
    fun prebidNativeComments(): AdSettings2 = factory.createAdSettings2()
    fun prebidNativeCommentsMrec(): AdConfigDefaults = factory.createAdConfigDefaults()
    fun prebidVastComments(): ExtendedAdConfig = factory.createExtendedAdConfig()
    fun appodealBanner(): SellerConfig = factory.createSellerConfig()
    fun appodealNativeMrec(): OfferDefaults = factory.createOfferDefaults()
    fun appodealCommentsMrec(): SellerDefaults = factory.createSellerDefaults()
    fun amazonBanner(): AdConfig = factory.createAdConfig()
    fun amazonNativeMrec(): AppAdConfig = factory.createAppAdConfig()
    fun amazonVast(): FullAdConfig = factory.createFullAdConfig()
    fun amazonNativeCommentsMrec(): AdConfig2 = factory.createAdConfig2()
    fun amazonVastComments(): ExtendedAdConfig2 = factory.createExtendedAdConfig2()
    fun smaatoBanner(): ExperimentDefaults = factory.createExperimentDefaults()
    fun smaatoNativeMrec(): RemoteDefaults = factory.createRemoteDefaults()
    fun smaatoNativeCommentsMrec(): DebugDefaults = factory.createDebugDefaults()
    fun facebookNative(): FacebookAdSettings = factory.createFacebookAdSettings()
}
