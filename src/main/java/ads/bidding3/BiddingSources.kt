/*
 * Builds the four bidding sources that this loader exposes: two Amazon, one Facebook and one
 * Nimbus. Each source maps a config object onto the matching create call of the
 * BrareRoSourceFactory it is given at request time. getBidder returns null when its config is
 * disabled or a required value is empty, and raises a soft assertion only in the empty case. The
 * request timeout depends on the parent's isMaxMediationEnabled, so the same flag decides both the
 * deadline and the isMaxMediationEnabled value the factory receives.
 */
package ads.bidding3

import ad.analytics.AdEventReporter
import ads.config.AmazonInterstitialStaticConfig
import ads.config.AmazonInterstitialVideoConfig
import ads.config.FacebookInterstitialBiddingConfig
import ads.config.NimbusInterstitialBiddingConfig
import ads.loader.TargetedAdLoaderB
import ads3.BrareRoSourceFactory
import android.content.Context
import app.logging.SoftAssertions
import app.settings.swap.AppSettingsManager
import bidding.AdRequestExtras
import bidding.AmazonBidParams
import bidding.FacebookHBData
import bidding.NetworkConfig
import bidding.factory.AppExperimentBiddingFactory
import galbetia.BrareRoLoader
import galbetia.MediationBidderSource
import pricing.PriceMapper
import mobi.garlavel.app.ab.ads.BiddingExperimentHelper
import bids.Bid2

/**
 * Only context, analytics, priceMapper and configMapper are used during construction.
 * biddingExperimentHelper and maxHbBidsRequestTimeoutMs are kept as fields because
 * getTimeoutMillis reads them on every call.
 */
class BiddingSources(
    context: Context,
    featuresManager: AppSettingsManager,
    analytics: AdEventReporter,
    priceMapper: PriceMapper,
    configMapper: AppExperimentBiddingFactory,
    private val biddingExperimentHelper: BiddingExperimentHelper,
    isMaxInterstitialEnabled: Boolean,
    private val maxHbBidsRequestTimeoutMs: Long
) : BrareRoLoader<Bid2>(featuresManager, isMaxInterstitialEnabled) {

    /**
     * Built eagerly, with configMapper called once per bidder, so each bidder holds the config
     * object it got here for the life of this instance. None of the bidder classes override
     * equality, so the set always holds four distinct entries.
     */
    private val adapters: Set<MediationBidderSource<Bid2>> = setOf(
        AmazonBannerBidder(
            context = context,
            analytics = analytics,
            priceMapper = priceMapper,
            config = configMapper.createSlotBidParams(),
        ),

        AmazonInterstitialBidder(
            context = context,
            analytics = analytics,
            priceMapper = priceMapper,
            config = configMapper.createSlotBidParamsAlt(),
        ),

        PlacementBidder(
            context = context,
            config = configMapper.createPlacementBidParams(),
        ),

        PublisherKeyBidder(
            context = context,
            biddingConfig = configMapper.createPriceBidParams(),
        )
    )

    override fun getAdapters(): Set<MediationBidderSource<Bid2>> = adapters

    /**
     * With max mediation the fixed constructor value is returned. Otherwise the helper's value is
     * read anew on each call, so any change there is seen on the next request.
     */
    override fun getTimeoutMillis(): Long {
        return if (isMaxMediationEnabled()) {
            maxHbBidsRequestTimeoutMs
        } else {
            biddingExperimentHelper.bidsRequestTimeoutMillis
        }
    }

    /**
     * Reads the static interstitial config and produces a source through
     * createAmazonInterstitialSource. The checks run in order (enabled, app id, slot id, price
     * mapping), and the first one that fails ends the call with null.
     */
    class AmazonBannerBidder(
        private val context: Context,
        private val analytics: AdEventReporter,
        private val priceMapper: PriceMapper,
        private val config: AmazonInterstitialStaticConfig
    ) : MediationBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderB<Bid2>? {
            // A disabled config returns null without a soft assertion, which keeps "turned off"
            // apart from "turned on but missing values".
            if (!config.isEnabled) return null
            val appId = config.appId
            if (appId.isEmpty()) {
                SoftAssertions.fail("app id is empty")
                return null
            }

            val slotId = config.slotId
            if (slotId.isEmpty()) {
                SoftAssertions.fail("slot id is empty")
                return null
            }

            val priceMappingString = config.priceMappingString
            if (priceMappingString.isEmpty()) {
                SoftAssertions.fail("price mapping string is empty")
                return null
            }

            // Test ad mode is fixed to false. The price list comes from parsing the mapping string
            // checked above, and wrong Amazon slots are reported through the analytics reporter.
            return provider.createAmazonInterstitialSource(
                AmazonBidParams(
                    appKey = appId,
                    slotId = slotId,
                    isTestAdModeEnabled = false,
                    context = context,
                    bidLifeTimeMillis = config.bidLifeTimeMillis,
                    priceList = priceMapper.toPriceList(priceMappingString),
                    isMaxMediationEnabled = isMaxMediationEnabled,
                ),
                wrongSlotsAction = analytics::reportWrongAmazonSlots
            )
        }
    }

    /**
     * Same checks and parameters as AmazonBannerBidder, but fed by the video config.
     */
    class AmazonInterstitialBidder(
        private val context: Context,
        private val analytics: AdEventReporter,
        private val priceMapper: PriceMapper,
        private val config: AmazonInterstitialVideoConfig,
    ) : MediationBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderB<Bid2>? {
            if (!config.isEnabled) return null
            val appId = config.appId
            if (appId.isEmpty()) {
                SoftAssertions.fail("app id is empty")
                return null
            }

            val slotId = config.slotId
            if (slotId.isEmpty()) {
                SoftAssertions.fail("slot id is empty")
                return null
            }

            val priceMappingString = config.priceMappingString
            if (priceMappingString.isEmpty()) {
                SoftAssertions.fail("price mapping string is empty")
                return null
            }
            // Differs from the static bidder only in calling the VAST factory method, so video and
            // static Amazon bids come from separate sources.
            return provider.createAmazonInterstitialVastSource(
                AmazonBidParams(
                    appKey = appId,
                    slotId = slotId,
                    isTestAdModeEnabled = false,
                    context = context,
                    bidLifeTimeMillis = config.bidLifeTimeMillis,
                    priceList = priceMapper.toPriceList(priceMappingString),
                    isMaxMediationEnabled = isMaxMediationEnabled
                ),
                wrongSlotsAction = analytics::reportWrongAmazonSlots
            )
        }
    }

    /**
     * Needs only an app id and a placement id, with no price mapping, so no PriceMapper is taken.
     */
    class PlacementBidder(
        private val context: Context,
        private val config: FacebookInterstitialBiddingConfig
    ) : MediationBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderB<Bid2>? {
            if (!config.isEnabled) return null
            val appId = config.appId
            if (appId.isEmpty()) {
                SoftAssertions.fail("app id is empty")
                return null
            }

            val placementId = config.placementId
            if (placementId.isEmpty()) {
                SoftAssertions.fail("placement id is empty")
                return null
            }

            // The placement id is passed in the slotId field, and test ids are fixed to false.
            return provider.createFacebookInterstitialSource(
                FacebookHBData(
                    context = context,
                    appId = appId,
                    slotId = placementId,
                    useTestIds = false,
                    bidLifeTime = config.bidLifeTimeMillis,
                    isMaxMediationEnabled = isMaxMediationEnabled
                )
            )
        }
    }

    /**
     * Only the publisher key and api key are required. Other settings are forwarded without
     * checks.
     */
    class PublisherKeyBidder(
        private val context: Context,
        private val biddingConfig: NimbusInterstitialBiddingConfig
    ) : MediationBidderSource<Bid2> {
        override fun getBidder(
            provider: BrareRoSourceFactory,
            isMaxMediationEnabled: Boolean
        ): TargetedAdLoaderB<Bid2>? {
            if (!biddingConfig.isEnabled) return null

            // The publisher key is checked before the api key, so when both are empty only the
            // publisher key assertion fires.
            val publisherKey = biddingConfig.publisherKey
            if (publisherKey.isEmpty()) {
                SoftAssertions.fail("publisher key is empty")
                return null
            }

            val apiKey = biddingConfig.apiKey
            if (apiKey.isEmpty()) {
                SoftAssertions.fail("api key is empty")
                return null
            }

            // scaleRate and netPartners are passed through unvalidated, so an unusual value
            // reaches the factory as it is.
            val scaleRate = biddingConfig.scaleRate
            val netPartners = biddingConfig.netPartners
            // Native ad data is always null here. The AdMob extras carry only the native ad unit
            // id, and the Vungle app id is forwarded without an empty check, unlike the two keys
            // above.
            return provider.createNimbusInterstitialSource(
                NetworkConfig(
                    context = context,
                    apiKey = apiKey,
                    scaleRate = scaleRate,
                    publisherId = publisherKey,
                    bidLifeTimeMillis = biddingConfig.bidLifeTimeMillis,
                    nativeAdData = null,
                    isMaxMediationEnabled = isMaxMediationEnabled,
                    netPartners = netPartners,
                    admobSettings = AdRequestExtras(
                        nativeAdUnitId = biddingConfig.admobAdUnit
                    ),
                    vungleAppId = biddingConfig.vungleAppId
                )
            )
        }
    }
}
