/*
 * Builds the set of native header-bidding sources that the NativeBrareRoLoader base class works
 * with, and supplies the bid request timeout from BiddingExperimentHelper. In init, each nested
 * bidder gets its network config from getConfig, keyed by the shared nativeAdSourceType, and any
 * experiment flags it needs from ExperimentSettings. Two Amazon bidders are always kept. The seven
 * others are added only when isSafetyAdEnabled is false. On each getBidder call a bidder checks
 * its config and returns null when the network is switched off or a required id is empty.
 * Otherwise it asks the BrareRoSourceFactory it is given to create the matching network source.
 */
package ads.bidding3

import android.content.Context
import ads3.BrareRoSourceFactory
import ads3.InteractorLocator
import ads.config.AmazonNativeMRECConfig
import ads.config.AmazonNativeVastConfig
import ads.config.AppodealNativeMRECConfig
import ads.config.EmptyBiddingConfig
import ads.config.FacebookBiddingConfig
import ads.config.NativeConfig
import ads.config.NimbusBiddingConfig
import ads.config.PrebidNativeConfig
import ads.config.PrebidNativeMRECConfig
import ads.config.PrebidNativeVastConfig
import ads.config.SmaatoNativeMRECConfig
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import ad.analytics.AdEventReporter
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.BannerAdapterFilter
import app.debugpanel.ads.NativeNetwork
import app.experiments2.ExperimentSettings
import app.experiments3.BasicExperimentConfig
import app.experiments3.ExperimentalVariantSettings
import app.experiments3.OmidPrebidExperiment
import app.experiments3.PrebidVastTamRenderingExperiment
import app.logging.SoftAssertions
import app.settings.swap.AppSettingsManager
import bidding.AdRequestExtras
import bidding.AmazonBidParams
import bidding.AmazonVastSettings
import bidding.AppodealBidRequest
import bidding.FacebookHBData
import bidding.MetaAdSettings
import bidding.NetworkConfig
import bidding.PrebidHbData
import bidding.SmaatoHbData
import bidding.factory.FacebookBiddingFactory
import bidding.factory.NativeBiddingFactory
import bidding.factory.VastBiddingFactory
import javax.inject.Provider
import galbetia.NativeBidderSource
import galbetia.NativeBrareRoLoader
import pricing.PriceMapper
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import bids.Bid2
import region.RegionManager

/**
 * supportedNetworks, isMaxMediationEnabled and debugPanelBrareRoAdsController go straight to the
 * base class. The other parameters are used in init to build the bidders, or are stored as fields.
 * isSafetyAdEnabled is read only once, at construction, so changing it needs a new engine.
 */
class NativeBiddingEngine(
    context: Context,
    featuresManager: AppSettingsManager,
    adsTestModeManager: AdsDebugPanelManager,
    nativeAdSourceType: AdSourceType,
    analytics: AdEventReporter,
    priceMapper: PriceMapper,
    appExperimentsHelper: ExperimentSettings,
    nativeConfigMapper: NativeBiddingFactory,
    vastConfigMapper: VastBiddingFactory,
    facebookConfigMapper: FacebookBiddingFactory,
    biddingExperimentHelper: BiddingExperimentHelper,
    supportedNetworks: List<String> = listOf(),
    isMaxMediationEnabled: Boolean = false,
    regionManager: Provider<RegionManager>,
    debugPanelBrareRoAdsController: BannerAdapterFilter,
    isSafetyAdEnabled: Boolean
) : NativeBrareRoLoader<Bid2>(
    featuresManager,
    supportedNetworks,
    isMaxMediationEnabled,
    debugPanelBrareRoAdsController
) {

    /**
     * Kept so that getTimeoutMillis can read the current timeout on every call instead of a value
     * copied at construction.
     */
    private val biddingExperimentHelper: BiddingExperimentHelper
    /**
     * Held as a javax.inject Provider, so a RegionManager instance is obtained only when get() is
     * called, not when the engine is built.
     */
    private val regionManager: Provider<RegionManager>

    /**
     * Contains the Amazon MREC and Amazon VAST sources. These are the only sources left in bidders
     * when isSafetyAdEnabled is true.
     */
    private val amazonBidders: Set<NativeBidderSource<Bid2>>
    /**
     * Contains the seven non-Amazon sources: Prebid MREC, Prebid native, Smaato MREC, Prebid VAST,
     * Facebook, Appodeal MREC and Nimbus.
     */
    private val allBidders: Set<NativeBidderSource<Bid2>>
    /**
     * The set that getAdapters returns. It is fixed once init ends.
     */
    private val bidders: Set<NativeBidderSource<Bid2>>

    /**
     * The constructor parameters share names with these fields, so each assignment needs this.
     * Every getConfig call below runs while the engine is being constructed, including calls for
     * bidders that safety mode later leaves out, so all nine mapper calls happen no matter which
     * flag is set.
     */
    init {
        this.biddingExperimentHelper = biddingExperimentHelper
        this.regionManager = regionManager

        // setOf keeps insertion order, so the MREC bidder comes before the VAST bidder wherever
        // this set is iterated.
        amazonBidders = setOf(
            AmazonNativeMrecBidder(
                adsTestModeManager = adsTestModeManager,
                context = context,
                analytics = analytics,
                priceMapper = priceMapper,
                amazonNativeMRECConfig = getConfig<AmazonNativeMRECConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
                amazonSdkMrecRenderingExperiment = appExperimentsHelper.amazonMrecSdkRendering
            ),
            AmazonNativeVastBidder(
                adsTestModeManager = adsTestModeManager,
                context = context,
                analytics = analytics,
                priceMapper = priceMapper,
                amazonNativeVastConfig = getConfig<AmazonNativeVastConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
                amazonVastUseRenderingPrebidExperiment = appExperimentsHelper.amazonVastUseRenderingPrebidExperiment
            )
        )

        // None of the nested bidder classes override equals, so each instance counts as a distinct
        // element and none of the seven is merged with another.
        allBidders = setOf(
            PrebidNativeMrecBidder(
                prebidNativeMRECConfig = getConfig<PrebidNativeMRECConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
                prebidSdkMrecRenderingExperiment = appExperimentsHelper.prebidMrecSdkRendering,
                omidPrebidExperiment = appExperimentsHelper.allowOmidPrebid
            ),
            PrebidNativeBidder(
                prebidNativeConfig = getConfig<PrebidNativeConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
            ),
            SmaatoNativeMrecBidder(
                smaatoNativeMRECConfig = getConfig<SmaatoNativeMRECConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
            ),
            PrebidNativeVastBidder(
                prebidNativeVastConfig = getConfig<PrebidNativeVastConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
                allowOmidPrebidExperiment = appExperimentsHelper.allowOmidPrebid,
            ),
            FacebookBidder2(
                context = context,
                adsTestModeManager = adsTestModeManager,
                facebookBiddingConfig = getConfig<FacebookBiddingConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
                appExperimentsHelper = appExperimentsHelper,
            ),
            AppodealNativeMrecBidder(
                context = context,
                adsTestModeManager = adsTestModeManager,
                appodealNativeMRECConfig = getConfig<AppodealNativeMRECConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
            ),
            NimbusBidder(
                context = context,
                biddingConfig = getConfig<NimbusBiddingConfig>(
                    nativeConfigMapper, vastConfigMapper, facebookConfigMapper, nativeAdSourceType
                ),
            ),
        )

        // Set plus keeps the order of both operands. With isSafetyAdEnabled false the result holds
        // 9 sources, the 2 Amazon ones first. With it true the result holds only those 2.
        bidders = if (!isSafetyAdEnabled) {
            amazonBidders + allBidders
        } else {
            amazonBidders
        }
    }

    /**
     * Returns the same set instance on every call. No config is re-read here, because each source
     * reads its config only when its getBidder runs.
     */
    override fun getAdapters(): Set<NativeBidderSource<Bid2>> = bidders

    /**
     * Read from the helper on each call, so a change in that value is seen on the next bid request
     * and not only at construction.
     */
    override fun getTimeoutMillis(): Long = biddingExperimentHelper.bidsRequestTimeoutMillis


    /**
     * Nested rather than inner, so it cannot see the engine's fields. Everything it needs comes in
     * through its constructor.
     */
    class FacebookBidder2 constructor(
        private val context: Context,
        private val adsTestModeManager: AdsDebugPanelManager,
        private val facebookBiddingConfig: FacebookBiddingConfig,
        private val appExperimentsHelper: ExperimentSettings
    ) : NativeBidderSource<Bid2> {
        /**
         * Returns null when Facebook bidding is blocked or misconfigured. Otherwise it returns a
         * Facebook source built by the given factory.
         */
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            // Inside with, unqualified names such as isEnabled, appId, placementId and
            // bidLifeTimeMillis are read from facebookBiddingConfig.
            with(facebookBiddingConfig) {
                // The experiment check runs before the config's own isEnabled, so the experiment
                // can switch Facebook off even when the config turns it on.
                if (appExperimentsHelper.facebookBiddingDisable.isFacebookBiddingDisabled()) {
                    return null
                }

                if (!isEnabled) {
                    return null
                }

                // An empty id is reported through SoftAssertions.fail and the bidder returns null,
                // so the factory is never called with a blank app id.
                if (appId.isEmpty()) {
                    SoftAssertions.fail("app id is empty")
                    return null
                }

                if (placementId.isEmpty()) {
                    SoftAssertions.fail("placement id is empty")
                    return null
                }

                // placementId from the config becomes the slotId of FacebookHBData. useTestIds is
                // true only when the debug panel has FACEBOOK_BIDDING_NATIVE enabled.
                return provider.createFacebookNativeSource(
                    facebookHBData = FacebookHBData(
                        context = context,
                        appId = appId,
                        slotId = placementId,
                        useTestIds = adsTestModeManager.isNativeNetworkEnabled(network = NativeNetwork.FACEBOOK_BIDDING_NATIVE),
                        bidLifeTime = bidLifeTimeMillis,
                        isMaxMediationEnabled = isMaxMediationEnabled
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * Takes no debug panel or experiment input. Its behaviour depends only on NimbusBiddingConfig
     * and the isMaxMediationEnabled value passed to getBidder.
     */
    class NimbusBidder constructor(
        private val context: Context,
        private val biddingConfig: NimbusBiddingConfig
    ) : NativeBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(biddingConfig) {
                // A disabled config returns null before either key is checked, so empty keys in a
                // disabled config raise no soft assertion.
                if (!isEnabled) {
                    return null
                }

                // publisherKey is checked before apiKey. If both are empty, only the publisher key
                // failure is reported before returning null.
                if (publisherKey.isEmpty()) {
                    SoftAssertions.fail("publisher key is empty")
                    return null
                }

                if (apiKey.isEmpty()) {
                    SoftAssertions.fail("api key is empty")
                    return null
                }

                // The config's publisherKey is passed as publisherId. The meta and in-feed flags
                // are grouped into MetaAdSettings, and admobAdUnit is wrapped in AdRequestExtras.
                // The final NetworkConfig argument is given by position, as null.
                return provider.createNimbusNativeSource(
                    nimbusHBData = NetworkConfig(
                        context = context,
                        apiKey = apiKey,
                        scaleRate = scaleRate,
                        publisherId = publisherKey,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        nativeAdData = MetaAdSettings(
                            metaAppId = metaAppId,
                            isRenderInFeedEnabled = isRenderInFeedEnabled,
                            isCustomExpiredCreativesEnabled = isCustomExpiredCreativesEnabled,
                            adVisibilityMinPercentage = adVisibilityMinPercentage
                        ),
                        isMaxMediationEnabled = isMaxMediationEnabled,
                        netPartners = netPartners,
                        admobSettings = AdRequestExtras(
                            nativeAdUnitId = admobAdUnit,
                        ),
                        null
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * Needs only sellerId as an identifier. Context and the debug panel are used to build the
     * Appodeal request.
     */
    class AppodealNativeMrecBidder constructor(
        private val context: Context,
        private val adsTestModeManager: AdsDebugPanelManager,
        private val appodealNativeMRECConfig: AppodealNativeMRECConfig
    ) : NativeBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(appodealNativeMRECConfig) {
                if (!isEnabled) {
                    return null
                }

                // sellerId is the only required id for this network. An empty value is reported
                // and the bidder returns null.
                if (sellerId.isEmpty()) {
                    SoftAssertions.fail("seller id is empty")
                    return null
                }

                // useTestIds depends on the APPODEAL_MREC_BIDDING_NATIVE debug panel switch.
                // isNeedDeleteExpiredAd is copied unchanged from the config.
                return provider.createAppodealMrecSource(
                    appodealHBData = AppodealBidRequest(
                        context = context,
                        sellerId = sellerId,
                        useTestIds = adsTestModeManager.isNativeNetworkEnabled(network = NativeNetwork.APPODEAL_MREC_BIDDING_NATIVE),
                        bidLifeTime = bidLifeTimeMillis,
                        isMaxMediationEnabled = isMaxMediationEnabled,
                        isNeedDeleteExpiredAd = isNeedDeleteExpiredAd
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * Uses only its config. No Context, no test mode switch and no experiment affect the source it
     * requests.
     */
    class SmaatoNativeMrecBidder constructor(
        private val smaatoNativeMRECConfig: SmaatoNativeMRECConfig
    ) : NativeBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(smaatoNativeMRECConfig) {
                if (!isEnabled) {
                    return null
                }

                // Both publisherId and adspaceId must be non-empty, and they are checked in that
                // order. The first empty one is reported and the bidder returns null.
                if (publisherId.isEmpty()) {
                    SoftAssertions.fail("publisher id is empty")
                    return null
                }

                if (adspaceId.isEmpty()) {
                    SoftAssertions.fail("ad space is is empty")
                    return null
                }

                // SmaatoHbData gets the two ids, the bid lifetime and the mediation flag, and
                // nothing else.
                return provider.createSmaatoMrecSource(
                    smaatoHBData = SmaatoHbData(
                        publisherId = publisherId,
                        adspaceId = adspaceId,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        isMaxMediationEnabled = isMaxMediationEnabled
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * The config supplies the ids. The two experiments decide the rendering mode and OMID for each
     * bid request.
     */
    class PrebidNativeMrecBidder constructor(
        private val prebidNativeMRECConfig: PrebidNativeMRECConfig,

        private val prebidSdkMrecRenderingExperiment: ExperimentalVariantSettings,
        private val omidPrebidExperiment: OmidPrebidExperiment,
    ) : NativeBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(prebidNativeMRECConfig) {
                if (!isEnabled) {
                    return null
                }

                // An empty configId stops the request with a soft assertion, so the factory never
                // receives a blank Prebid config id.
                if (configId.isEmpty()) {
                    SoftAssertions.fail("config id is empty")
                    return null
                }

                // storeId is the app package name from InteractorLocator. SDK rendering is on for
                // any variant of the experiment other than A. OMID follows the isExpEnabled flag
                // of the OMID experiment.
                return provider.createPrebidMrecSource(
                    prebidHBData = PrebidHbData(
                        configId = configId,
                        storeId = InteractorLocator.interactor.packageName,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        isMaxMediationEnabled = isMaxMediationEnabled,
                        isSdkRenderingEnabled = prebidSdkMrecRenderingExperiment.isNotVariantA(),
                        isOmidEnabled = omidPrebidExperiment.isExpEnabled,
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * Same checks as the Amazon MREC bidder, plus VAST player settings. Whether the Prebid SDK is
     * used comes from its own experiment.
     */
    class AmazonNativeVastBidder constructor(
        private val adsTestModeManager: AdsDebugPanelManager,
        private val context: Context,
        private val analytics: AdEventReporter,
        private val priceMapper: PriceMapper,
        private val amazonNativeVastConfig: AmazonNativeVastConfig,
        private val amazonVastUseRenderingPrebidExperiment: PrebidVastTamRenderingExperiment,
    ) : NativeBidderSource<Bid2> {

        /**
         * Returns null when the config is disabled or any of the three required strings is empty.
         * Otherwise it returns an Amazon VAST source.
         */
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(amazonNativeVastConfig) {
                if (!isEnabled) {
                    return null
                }

                // The checks run in the order app id, slot id, then price mapping string. Only the
                // first empty value is reported before returning null.
                if (appId.isEmpty()) {
                    SoftAssertions.fail("app id is empty")
                    return null
                }

                if (slotId.isEmpty()) {
                    SoftAssertions.fail("slot id is empty")
                    return null
                }

                // The price mapping string is checked before it reaches priceMapper.mapPrices
                // below, so mapPrices is never given an empty string from this bidder.
                if (priceMappingString.isEmpty()) {
                    SoftAssertions.fail("price mapping string is empty")
                    return null
                }

                // appId is passed as appKey. Test mode depends on the AMAZON_VAST_BIDDING_NATIVE
                // debug panel switch. usePrebidSdk is true for any variant other than A.
                return provider.createAmazonVastSource(
                    amazonHBData = AmazonBidParams(
                        appKey = appId,
                        slotId = slotId,
                        isTestAdModeEnabled = adsTestModeManager.isNativeNetworkEnabled(network = NativeNetwork.AMAZON_VAST_BIDDING_NATIVE),
                        context = context,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        priceList = priceMapper.mapPrices(priceMappingString),
                        isMaxMediationEnabled = isMaxMediationEnabled,
                        usePrebidSdk = amazonVastUseRenderingPrebidExperiment.isNotVariantA()
                    ),
                    amazonVastHBSettings = AmazonVastSettings(
                        width = playerWidth.toInt(),
                        height = playerHeight.toInt(),
                        vastUrl = vastUrl,
                        vastUrlParams = vastUrlParams,
                    ),
                    wrongSlotsAction = analytics::reportWrongAmazonSlots,
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * Like the Amazon VAST bidder, but it has no player or VAST URL settings. The SDK rendering
     * choice comes from a BasicExperimentConfig flag, not a variant check.
     */
    class AmazonNativeMrecBidder constructor(
        private val adsTestModeManager: AdsDebugPanelManager,
        private val context: Context,
        private val analytics: AdEventReporter,
        private val priceMapper: PriceMapper,
        private val amazonNativeMRECConfig: AmazonNativeMRECConfig,
        private val amazonSdkMrecRenderingExperiment: BasicExperimentConfig
    ) : NativeBidderSource<Bid2> {

        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(amazonNativeMRECConfig) {
                // A disabled config returns null before any id check. Empty ids in a switched-off
                // Amazon MREC config therefore raise no soft assertion.
                if (!isEnabled) {
                    return null
                }

                if (appId.isEmpty()) {
                    SoftAssertions.fail("app id is empty")
                    return null
                }

                if (slotId.isEmpty()) {
                    SoftAssertions.fail("slot id is empty")
                    return null
                }

                // This check comes after both id checks, so the price string is reported as empty
                // only when appId and slotId are present.
                if (priceMappingString.isEmpty()) {
                    SoftAssertions.fail("price mapping string is empty")
                    return null
                }

                // Test mode here depends on AMAZON_MREC_BIDDING_NATIVE. isSdkRenderingEnabled goes
                // to the factory call directly, not inside AmazonBidParams, and comes from
                // isExpEnabled.
                return provider.createAmazonMrecSource(
                    amazonHBData = AmazonBidParams(
                        appKey = appId,
                        slotId = slotId,
                        isTestAdModeEnabled = adsTestModeManager.isNativeNetworkEnabled(network = NativeNetwork.AMAZON_MREC_BIDDING_NATIVE),
                        context = context,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        priceList = priceMapper.mapPrices(priceMappingString),
                        isMaxMediationEnabled = isMaxMediationEnabled
                    ),
                    wrongSlotsAction = analytics::reportWrongAmazonSlots,
                    nativeAdSourceType = nativeAdSourceType,
                    isSdkRenderingEnabled = amazonSdkMrecRenderingExperiment.isExpEnabled,
                )
            }
        }
    }

    /**
     * Most VAST options come from the config. Only the OMID flag comes from an experiment.
     */
    class PrebidNativeVastBidder(
        private val prebidNativeVastConfig: PrebidNativeVastConfig,
        private val allowOmidPrebidExperiment: OmidPrebidExperiment,
    ) : NativeBidderSource<Bid2> {

        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(prebidNativeVastConfig) {
                if (!isEnabled) {
                    return null
                }

                // Same empty configId rule as the Prebid MREC bidder. A blank id is reported and
                // no source is created.
                if (configId.isEmpty()) {
                    SoftAssertions.fail("config id is empty")
                    return null
                }

                // Unlike the MREC bidder, SDK rendering and VAST 4 come from the config, not an
                // experiment. isVastUrlEnabled takes the config's isVastWinNotificationEnabled
                // value.
                return provider.createPrebidVastSource(
                    prebidHBData = PrebidHbData(
                        configId = configId,
                        storeId = InteractorLocator.interactor.packageName,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        playerWidth = playerWidth.toInt(),
                        playerHeight = playerHeight.toInt(),
                        vastUrl = vastUrl,
                        vastUrlParams = vastUrlParams,
                        isVastUrlEnabled = isVastWinNotificationEnabled,
                        isMaxMediationEnabled = isMaxMediationEnabled,
                        isSdkRenderingEnabled = isSdkRenderingEnabled,
                        isVast4Enabled = isVast4Enabled,
                        isOmidEnabled = allowOmidPrebidExperiment.isExpEnabled,
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

    /**
     * The plainest bidder. It has no experiments, no Context, and builds PrebidHbData with only
     * four fields.
     */
    class PrebidNativeBidder constructor(
        private val prebidNativeConfig: PrebidNativeConfig
    ) : NativeBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderC<Bid2>? {
            with(prebidNativeConfig) {
                // isEnabled is the only check before the source is created. configId is forwarded
                // as it is, even when empty.
                if (!isEnabled) {
                    return null
                }

                return provider.createPrebidNativeSource(
                    prebidHBData = PrebidHbData(
                        configId = configId,
                        storeId = InteractorLocator.interactor.packageName,
                        bidLifeTimeMillis = bidLifeTimeMillis,
                        isMaxMediationEnabled = isMaxMediationEnabled
                    ),
                    nativeAdSourceType = nativeAdSourceType,
                )
            }
        }
    }

}

// Picks the config of the requested type from the mapper that produces it.
private inline fun <reified T : NativeConfig> getConfig(
    nativeConfigMapper: NativeBiddingFactory,
    vastConfigMapper: VastBiddingFactory,
    facebookConfigMapper: FacebookBiddingFactory,
    nativeAdSourceType: AdSourceType
): T {
    // nativeConfigMapper supplies six of the nine config types, vastConfigMapper supplies the two
    // VAST types and facebookConfigMapper supplies the Facebook type. Each call gets the same
    // nativeAdSourceType, so every bidder reads settings for one source type. For example,
    // getConfig<NimbusBiddingConfig> calls createPublisherBidParams.
    val config: NativeConfig? = when (T::class) {
        AmazonNativeMRECConfig::class -> nativeConfigMapper.createAmazonBidParams(nativeAdSourceType)
        PrebidNativeMRECConfig::class -> nativeConfigMapper.createPrebidBidParams(nativeAdSourceType)
        PrebidNativeConfig::class -> nativeConfigMapper.createPrebidCommentsBidParams(nativeAdSourceType)
        SmaatoNativeMRECConfig::class -> nativeConfigMapper.createSmaatoBidParams(nativeAdSourceType)
        AmazonNativeVastConfig::class -> vastConfigMapper.createAmazonVastParams(nativeAdSourceType)
        AppodealNativeMRECConfig::class -> nativeConfigMapper.createAppodealBidParams(nativeAdSourceType)
        PrebidNativeVastConfig::class -> vastConfigMapper.createPrebidVastParams(nativeAdSourceType)
        FacebookBiddingConfig::class -> facebookConfigMapper.createFacebookBidParams(nativeAdSourceType)
        NimbusBiddingConfig::class -> nativeConfigMapper.createPublisherBidParams(nativeAdSourceType)
        else -> EmptyBiddingConfig
    }
    // The cast depends on the branch chosen for T returning a value of type T. Each call in the
    // engine's init passes one of the nine listed config types.
    return config as T
}
