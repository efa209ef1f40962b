/*
 * Turns per-network bidding data into bid adapters, each returned as one of three loader
 * interfaces over Bid2. In every method here, a nativeAdSourceType parameter goes with
 * TargetedAdLoaderC, the interstitial sources return TargetedAdLoaderB and the banner sources
 * return plain TargetedAdLoader. All bodies are interface defaults, and
 * DefaultBrareRoSourceFactory overrides none. Nothing is cached, so each call builds a new adapter
 * around the data it is given.
 */
package ads3

import ads.loader.TargetedAdLoader
import ads.loader.TargetedAdLoaderB
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import ads.sdk.BannerBidLoader
import bids.Bid2
import bidding.AmazonBidParams
import bidding.AmazonVastSettings
import bidding.AppodealBidRequest
import bidding.BidRequestParams
import bidding.FacebookHBData
import bidding.NetworkConfig
import bidding.PrebidHbData
import bidding.SmaatoHbData
import com.google.gson.Gson
import gravite.GraviteBannerBidAdapter
import brarero.NimbusBannerBrareRoAdapter
import brarero.NimbusInterstitialBrareRoAdapter
import brarero.NimbusNativeBrareRoAdapter
import brarero.adapters.AmazonBannerBidAdapter
import brarero.adapters.AmazonInterstitialAdapter
import brarero.adapters.AmazonMrecBidAdapter
import brarero.adapters.AmazonVastBidAdapter
import brarero.adapters.AppodealBannerBidAdapter
import brarero.adapters.AppodealMrecBidAdapter
import brarero.adapters.FacebookInterstitialAdapter
import brarero.adapters.FacebookNativeAdapter
import brarero.adapters.PrebidBannerAdapter
import brarero.adapters.PrebidMrecAdapter
import brarero.adapters.PrebidNativeAdapter
import brarero.adapters.PrebidVastAdapter
import brarero.adapters.SmaatoBannerBidAdapter
import brarero.adapters.SmaatoMrecBidAdapter
import nimbus.DynamicUnitAdRequest
import nimbus.InterstitialAdRequest

interface BrareRoSourceFactory {
    /**
     * wrongSlotsAction is a callback that takes a String; only the Amazon sources take one, and
     * each passes it straight into its adapter.
     */
    fun createAmazonVastSource(
        amazonHBData: AmazonBidParams,
        amazonVastHBSettings: AmazonVastSettings,
        wrongSlotsAction: (String) -> Unit,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = AmazonVastBidAdapter(
        amazonHBData,
        amazonVastHBSettings,
        wrongSlotsAction,
        nativeAdSourceType
    )

    fun createAmazonMrecSource(
        amazonHBData: AmazonBidParams,
        wrongSlotsAction: (String) -> Unit,
        nativeAdSourceType: AdSourceType,
        isSdkRenderingEnabled: Boolean
    ): TargetedAdLoaderC<Bid2> = AmazonMrecBidAdapter(
        amazonHBData,
        wrongSlotsAction,
        nativeAdSourceType,
        isSdkRenderingEnabled
    )

    fun createAmazonInterstitialSource(
        amazonHBData: AmazonBidParams,
        wrongSlotsAction: (String) -> Unit
    ): TargetedAdLoaderB<Bid2> = AmazonInterstitialAdapter(amazonHBData, wrongSlotsAction)

    /**
     * Differs from createAmazonInterstitialSource only by the third argument "VAST", so both
     * return the same adapter class as a TargetedAdLoaderB.
     */
    fun createAmazonInterstitialVastSource(
        amazonHBData: AmazonBidParams,
        wrongSlotsAction: (String) -> Unit
    ): TargetedAdLoaderB<Bid2> = AmazonInterstitialAdapter(amazonHBData, wrongSlotsAction, "VAST")

    /**
     * isSdkRenderingEnabled reaches only the banner and mrec Amazon adapters; the vast and
     * interstitial ones are built without it.
     */
    fun createAmazonBannerSource(
        amazonHBData: AmazonBidParams,
        wrongSlotsAction: (String) -> Unit,
        isSdkRenderingEnabled: Boolean
    ): TargetedAdLoader<Bid2> = AmazonBannerBidAdapter(
        amazonHBData,
        wrongSlotsAction,
        isSdkRenderingEnabled
    )

    fun createPrebidBannerSource(
        prebidHBData: PrebidHbData,
        gson: Gson
    ): TargetedAdLoader<Bid2> = PrebidBannerAdapter(
        prebidHBData
    )

    fun createPrebidMrecSource(
        prebidHBData: PrebidHbData,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = PrebidMrecAdapter(
        prebidHBData,
        nativeAdSourceType
    )

    fun createPrebidNativeSource(
        prebidHBData: PrebidHbData,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = PrebidNativeAdapter(
        prebidHBData,
        nativeAdSourceType
    )

    fun createPrebidVastSource(
        prebidHBData: PrebidHbData,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = PrebidVastAdapter(
        prebidHBData,
        nativeAdSourceType
    )

    /**
     * The banner source takes only the bid request; the mrec variant below also takes the source
     * type, like every method that returns TargetedAdLoaderC.
     */
    fun createAppodealBannerSource(appodealHBData: AppodealBidRequest): TargetedAdLoader<Bid2> =
        AppodealBannerBidAdapter(appodealHBData)

    fun createAppodealMrecSource(
        appodealHBData: AppodealBidRequest,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = AppodealMrecBidAdapter(appodealHBData, nativeAdSourceType)

    /**
     * Builds a new BannerBidLoader on every call, so two Gravite sources never share a loader
     * instance.
     */
    fun createGraviteSource(graviteHBData: BidRequestParams): TargetedAdLoader<Bid2> =
        GraviteBannerBidAdapter(graviteHBData, BannerBidLoader())

    fun createSmaatoBannerSource(smaatoHBData: SmaatoHbData): TargetedAdLoader<Bid2> =
        SmaatoBannerBidAdapter(smaatoHBData)

    fun createSmaatoMrecSource(
        smaatoHBData: SmaatoHbData,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = SmaatoMrecBidAdapter(smaatoHBData, nativeAdSourceType)

    /**
     * The request is built from admobSettings?.interstitialAdUnit. When admobSettings is null, the
     * safe call yields null and InterstitialAdRequest receives null, with no check here. The same
     * config object is also passed to the adapter.
     */
    fun createNimbusInterstitialSource(nimbusHBData: NetworkConfig): TargetedAdLoaderB<Bid2> =
        NimbusInterstitialBrareRoAdapter(
            nimbusHBData,
            InterstitialAdRequest(nimbusHBData.admobSettings?.interstitialAdUnit)
        )

    /**
     * Follows the interstitial path but uses dynamicAdUnit and DynamicUnitAdRequest, so a null
     * admobSettings likewise reaches the request as null.
     */
    fun createNimbusNativeSource(
        nimbusHBData: NetworkConfig,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = NimbusNativeBrareRoAdapter(
        nimbusHBData,
        nativeAdSourceType,
        DynamicUnitAdRequest(nimbusHBData.admobSettings?.dynamicAdUnit)
    )

    /**
     * Unlike the two Nimbus sources above, the banner adapter gets only the config, and no request
     * object is built here.
     */
    fun createNimbusBannerSource(nimbusHBData: NetworkConfig): TargetedAdLoader<Bid2> =
        NimbusBannerBrareRoAdapter(nimbusHBData)

    fun createFacebookInterstitialSource(facebookHBData: FacebookHBData): TargetedAdLoaderB<Bid2> =
        FacebookInterstitialAdapter(facebookHBData)

    fun createFacebookNativeSource(
        facebookHBData: FacebookHBData,
        nativeAdSourceType: AdSourceType
    ): TargetedAdLoaderC<Bid2> = FacebookNativeAdapter(facebookHBData, nativeAdSourceType)
}
