/*
 * Builds the set of header-bidding sources that compete in the banner auction run by the inherited
 * controller, and supplies the bid request timeout. The outer class decides once, at construction,
 * which bidder wrappers take part: the Amazon one in every case, the other five only when safety
 * ads are off. Each nested wrapper holds its network's settings and an enabled flag. On getBidder
 * it either returns null or asks the given factory for a loader built from those settings. Missing
 * required identifiers are reported through SoftAssertions rather than thrown, so a misconfigured
 * network drops out, or for Gravite is still built with fallback values, without stopping the
 * others.
 */
package ads.bidding3

import android.content.Context

import bidding.AdRequestExtras
import bidding.AmazonBidParams
import bidding.AppodealBidRequest
import bidding.BidRequestParams
import bidding.NetworkConfig
import bidding.PrebidHbData
import bidding.SmaatoHbData

import ads.loader.TargetedAdLoader

import com.google.gson.Gson

import app.debugpanel.ads.BannerAdapterFilter
import app.debugpanel.ads.AdsDebugPanelManager
import app.debugpanel.ads.BannerNetwork

import ads.bidding2.BannerBiddingAuction

import ads3.BrareRoSourceFactory
import ads3.InteractorLocator

import app.experiments3.AdNetworkConfig
import app.experiments3.AdBidSettings
import app.experiments3.DefaultVariantExperiment
import app.experiments3.OmidPrebidExperiment
import app.experiments3.SimpleExperimentConfig

import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import mobi.garlavel.app.features.params.AmazonBannerBrareRoParams
import mobi.garlavel.app.features.params.AppodealBannerBrareRoParams
import mobi.garlavel.app.features.params.PrebidBannerBrareRoParams
import mobi.garlavel.app.features.params.SmaatoBannerBrareRoParams

import app.settings.swap.AppSettingsManager

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings

import app.logging.SoftAssertions

import pricing.PriceMapper

import bids.Bid2

import region.RegionManager

import javax.inject.Provider

import ad.analytics.AdEventReporter

import ads.autoopen.AppExperimentChecker
import ads.autoopen.BannerValsaNorProvider

import ads.criteria.BannerHeaderBiddingCriterion
import ads.criteria.ApplovinBannersMediationV2Criterion

import galbetia.BidderSource
import galbetia.BrareRoAdsController

/**
 * Passes the auction controller, settings manager and debug-panel filter to BrareRoAdsController;
 * the other arguments feed the bidder wrappers below or the stored helpers.
 */
class BannerBrareRoSource(
    context: Context,
    featuresManager: AppSettingsManager,
    brareRoController: BannerBiddingAuction,
    adsTestModeManager: AdsDebugPanelManager,
    biddingExperimentHelper: BiddingExperimentHelper,
    analytics: Provider<AdEventReporter>,
    priceMapper: Provider<PriceMapper>,
    appFeaturesHelper: FeatureSettings,
    appExperimentsHelper: ExperimentSettings,
    bannerBrareRoCriterion: BannerHeaderBiddingCriterion,
    regionManager: Provider<RegionManager>,
    safetyAdCriterion: AppExperimentChecker,
    bannerValsaNorProvider: BannerValsaNorProvider,
    applovinBannersMediationV2Criterion: ApplovinBannersMediationV2Criterion,
    gson: Gson,
    debugPanelBrareRoAdsController: BannerAdapterFilter
) : BrareRoAdsController<Bid2>(
    brareRoController,
    featuresManager,
    debugPanelBrareRoAdsController
) {

    private val experimentHelper = biddingExperimentHelper
    private val regionManager = regionManager

    private val safetyAdCriterion = safetyAdCriterion

    /**
     * Built before the init block runs; the enabled flag and rendering experiment are read here
     * once and kept inside the wrapper for the life of this instance.
     */
    private val amazonBidderSet: Set<BidderSource<Bid2>> = setOf(
        AmazonBidder(
            adsTestModeManager,
            context,
            analytics,
            priceMapper,
            appExperimentsHelper.amazonBannerBrareRoParams,
            bannerBrareRoCriterion.isAmazonEnabled(),
            appExperimentsHelper.amazonBannerSdkRendering
        )
    )

    /**
     * All five wrappers are constructed even when the init block leaves them out, because property
     * initializers run in declaration order before init. Each enabled flag is a snapshot taken at
     * this point.
     */
    private val otherBidders: Set<BidderSource<Bid2>> = setOf(
        PrebidBidder(
            appExperimentsHelper.prebidBannerBrareRoParams,
            bannerBrareRoCriterion.isPrebidEnabled(),
            appExperimentsHelper.prebidBannerSdkRendering,
            appExperimentsHelper.allowOmidPrebid,
            gson
        ),
        SmaatoBidder(
            appExperimentsHelper.smaatoBannerBrareRoParams,
            bannerBrareRoCriterion.isSmaatoEnabled()
        ),
        AppodealBidder(
            context,
            adsTestModeManager.isBannerNetworkEnabled(BannerNetwork.APPODEAL_BIDDING_BANNER),
            appExperimentsHelper.appodealBannerBrareRoParams,
            bannerBrareRoCriterion.isAppodealEnabled()
        ),
        NimbusBidder(
            context,
            bannerBrareRoCriterion.isNimbusEnabled(),
            appExperimentsHelper.nimbusSdkBannerExperiment
        ),
        GraviteBidder(
            context,
            bannerBrareRoCriterion.isGraviteEnabled(),
            appExperimentsHelper.graviteBannerBiddingExperiment,
            applovinBannersMediationV2Criterion.isMaxMediationEnabled(),
            bannerValsaNorProvider.getValsaNor()
        )
    )

    private val bidders: Set<BidderSource<Bid2>>

    init {
        // With safety ads enabled only the Amazon bidder takes part
        bidders = if (!isSafetyAdEnabled()) {
            // The union gives six wrappers, with the Amazon one first and then the five from
            // otherBidders in their declared order.
            amazonBidderSet + otherBidders
        } else {
            amazonBidderSet
        }
    }

    /**
     * Called only from init, so the safety setting is captured once per instance.
     */
    private fun isSafetyAdEnabled(): Boolean = safetyAdCriterion.isEnabled

    /**
     * Returns the set fixed in init; safety mode is not checked again on later calls.
     */
    override fun getAdapters(): Set<BidderSource<Bid2>> = bidders

    /**
     * Read from the experiment helper on every call rather than cached, unlike the bidder set.
     */
    override fun getTimeoutMillis(): Long {
        return experimentHelper.bidsRequestTimeoutMillis
    }

    /**
     * Needs appId, slotId and a price mapping string; the string is turned into a price list by
     * PriceMapper only when a loader is actually built.
     */
    internal class AmazonBidder(
        private val adsTestModeManager: AdsDebugPanelManager,
        private val context: Context,
        private val analytics: Provider<AdEventReporter>,
        private val priceMapper: Provider<PriceMapper>,
        private val params: AmazonBannerBrareRoParams,
        private val enabled: Boolean,
        private val renderingExperiment: SimpleExperimentConfig
    ) : BidderSource<Bid2> {

        /**
         * The checks run in order and stop at the first empty value, so at most one soft failure
         * is reported per call. For example, if both appId and slotId are empty, only "app id is
         * empty" is reported. Returning null means this network supplies no loader.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? =
            if (!enabled) {
                null
            } else if (params.appId.isEmpty()) {
                SoftAssertions.fail("app id is empty")
                null
            } else if (params.slotId.isEmpty()) {
                SoftAssertions.fail("slot id is empty")
                null
            } else if (params.priceMappingString.isEmpty()) {
                SoftAssertions.fail("price mapping is empty")
                null
            } else {
                // The test-mode flag is read from the debug panel on each call, and the
                // PriceMapper provider is resolved only after all three values are present. The
                // wrong-slot callback is bound to the AdEventReporter instance obtained here.
                provider.createAmazonBannerSource(
                    AmazonBidParams(
                        params.appId,
                        params.slotId,
                        adsTestModeManager.isBannerNetworkEnabled(BannerNetwork.AMAZON_BIDDING_BANNER),
                        context,
                        params.bidLifeTimeMillis,
                        priceMapper.get().toPriceList(params.priceMappingString)
                    ),
                    analytics.get()::reportWrongAmazonSlots,
                    renderingExperiment.isExpEnabled
                )
            }
    }

    internal class PrebidBidder(
        private val params: PrebidBannerBrareRoParams,
        private val enabled: Boolean,
        private val renderingExperiment: DefaultVariantExperiment,
        private val omidExperiment: OmidPrebidExperiment,
        private val gson: Gson
    ) : BidderSource<Bid2> {

        /**
         * Only fcConfigId is validated; an empty value gives a soft failure and no loader.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? =
            if (!enabled) {
                null
            } else if (params.fcConfigId.isEmpty()) {
                SoftAssertions.fail("fc config id is empty")
                null
            } else {
                // The package name comes from the global interactor. SDK rendering is on for every
                // variant except A, and OMID follows its own experiment flag.
                provider.createPrebidBannerSource(
                    PrebidHbData(
                        params.fcConfigId,
                        InteractorLocator.interactor.packageName,
                        params.bidLifeTimeMillis,
                        isSdkRenderingEnabled = renderingExperiment.isNotVariantA(),
                        isOmidEnabled = omidExperiment.isExpEnabled
                    ),
                    gson
                )
            }
    }

    internal class SmaatoBidder(
        private val params: SmaatoBannerBrareRoParams,
        private val enabled: Boolean
    ) : BidderSource<Bid2> {

        /**
         * publisherId is checked before adspaceId, so if both are empty only the publisher failure
         * is reported.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? =
            if (!enabled) {
                null
            } else if (params.publisherId.isEmpty()) {
                SoftAssertions.fail("publisher id is empty")
                null
            } else if (params.adspaceId.isEmpty()) {
                SoftAssertions.fail("ad space id is empty")
                null
            } else {
                provider.createSmaatoBannerSource(
                    SmaatoHbData(
                        params.publisherId,
                        params.adspaceId,
                        params.bidLifeTimeMillis
                    )
                )
            }
    }

    /**
     * Only sellerId is required; the bid lifetime is passed through without any checks.
     */
    internal class AppodealBidder(
        private val context: Context,
        private val testMode: Boolean,
        private val params: AppodealBannerBrareRoParams,
        private val enabled: Boolean
    ) : BidderSource<Bid2> {

        /**
         * Unlike the Amazon wrapper, this test-mode flag was read once by the outer class at
         * construction.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? =
            if (!enabled) {
                null
            } else if (params.sellerId.isEmpty()) {
                SoftAssertions.fail("seller id is empty")
                null
            } else {
                provider.createAppodealBannerSource(
                    AppodealBidRequest(
                        context,
                        params.sellerId,
                        testMode,
                        params.bidLifeTimeMillis
                    )
                )
            }
    }

    internal class NimbusBidder(
        private val context: Context,
        private val enabled: Boolean,
        private val params: AdNetworkConfig
    ) : BidderSource<Bid2> {

        /**
         * Only the enabled flag is checked here; none of the AdNetworkConfig fields are validated
         * before they are passed on.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? =
            if (!enabled) {
                null
            } else {
                // The literal "none" in admobAdUnit or vungleAppId becomes null, so "none" and an
                // absent value reach NetworkConfig the same way. For example, admobAdUnit "none"
                // gives AdRequestExtras(null). nativeAdData is always null for banners.
                with(params) {
                    provider.createNimbusBannerSource(
                        NetworkConfig(
                            context = context,
                            apiKey = apiKey,
                            scaleRate = scaleRate,
                            publisherId = publisherId,
                            bidLifeTimeMillis = bidLifetime,
                            nativeAdData = null,
                            netPartners = netPartners,
                            admobSettings = AdRequestExtras(admobAdUnit?.takeIf { it != "none" }),
                            vungleAppId = vungleAppId?.takeIf { it != "none" }
                        )
                    )
                }
            }
    }

    /**
     * The max-mediation flag and the valsaNor value are fixed when the outer class builds this
     * wrapper.
     */
    internal class GraviteBidder(
        private val context: Context,
        private val enabled: Boolean,
        private val params: AdBidSettings,
        private val maxMediationEnabled: Boolean,
        private val valsaNor: Float
    ) : BidderSource<Bid2> {
        /**
         * Unlike the other wrappers, invalid values do not block creation: once enabled, a loader
         * is always requested, using fallback values where checks fail.
         */
        override fun getBidder(provider: BrareRoSourceFactory): TargetedAdLoader<Bid2>? {
            return if (!enabled) {
                null
            } else {
                // The elvis branch, and so the also block, runs only when parsing fails. For
                // example, "123" gives 123, while "abc" or an empty string reports a soft failure
                // and passes -1.
                val placementId = params.placementId.toIntOrNull() ?: -1.also {
                    SoftAssertions.fail("Not correct gravite placement id: ${params.placementId}")
                }
                // An empty seller id reports a soft failure and is passed on as null; any
                // non-empty string is kept as it is.
                val sellerId = params.sellerId.takeIf { it.isNotEmpty() } ?: run {
                    SoftAssertions.fail("Not correct gravite seller id: ${params.sellerId}")
                    null
                }
                // bundleId and bidLifeTimeMillis are passed through without checks; this return
                // exits getBidder directly from inside the else branch.
                return provider.createGraviteSource(
                    BidRequestParams(
                        context = context,
                        placementId = placementId,
                        sellerId = sellerId,
                        bundleId = params.bundleId,
                        valsaNor = valsaNor,
                        bidLifeTimeMillis = params.bidLifeTimeMillis,
                        isMaxMediationEnabled = maxMediationEnabled
                    )
                )
            }
        }
    }
}
