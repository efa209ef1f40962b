/*
 * Builds the on-start interstitial bidding configs for four networks from experiment settings.
 * Each create method reads one experiment parameter object from ExperimentSettings and copies its
 * ids and bid lifetime into the matching config. isEnabled never comes from those parameters; it
 * comes from one of four separate AdsExperimentFlags checks, isFirst through isFourth, so which
 * configs come out enabled depends on those checks alone. The methods keep no state and may be
 * called in any order.
 */
package bidding.factory

import javax.inject.Inject
import ads.config.AmazonInterstitialStaticConfig
import ads.config.AmazonInterstitialVideoConfig
import ads.config.FacebookInterstitialBiddingConfig
import ads.config.NimbusInterstitialBiddingConfig
import app.ads.config.AdsExperimentFlags
import app.experiments2.ExperimentSettings

class AppExperimentBiddingFactory @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val biddingAdOnStartCriterion: AdsExperimentFlags
) {

    /**
     * Enabled state comes from isFirst. The experiment's bidLifeTimeMls is passed on unchanged as
     * bidLifeTimeMillis.
     */
    @Suppress("UnnecessaryVariable")
    public fun createSlotBidParams(): AmazonInterstitialStaticConfig {
        val priceAdsParams = appExperimentsHelper.amazonInterstitialStaticOnStartBiddingExperiment
        return AmazonInterstitialStaticConfig(
            isEnabled = biddingAdOnStartCriterion.isFirst(),
            appId = priceAdsParams.appId,
            priceMappingString = priceAdsParams.priceMappingString,
            slotId = priceAdsParams.slotId,
            bidLifeTimeMillis = priceAdsParams.bidLifeTimeMls
        )
    }

    /**
     * Same field mapping as createSlotBidParams, but it reads the video experiment and is gated by
     * isSecond.
     */
    @Suppress("UnnecessaryVariable")
    public fun createSlotBidParamsAlt(): AmazonInterstitialVideoConfig {
        val priceAdsParams = appExperimentsHelper.amazonInterstitialVideoOnStartBiddingExperiment
        return AmazonInterstitialVideoConfig(
            isEnabled = biddingAdOnStartCriterion.isSecond(),
            appId = priceAdsParams.appId,
            priceMappingString = priceAdsParams.priceMappingString,
            slotId = priceAdsParams.slotId,
            bidLifeTimeMillis = priceAdsParams.bidLifeTimeMls
        )
    }

    /**
     * The Facebook config takes a placementId instead of a slot id and price mapping, and is gated
     * by isThird.
     */
    @Suppress("UnnecessaryVariable")
    public fun createPlacementBidParams(): FacebookInterstitialBiddingConfig {
        val priceAdsParams = appExperimentsHelper.facebookInterstitialOnStartBiddingExperiment
        return FacebookInterstitialBiddingConfig(
            isEnabled = biddingAdOnStartCriterion.isThird(),
            appId = priceAdsParams.appId,
            placementId = priceAdsParams.placementId,
            bidLifeTimeMillis = priceAdsParams.bidLifeTimeMls
        )
    }

    @Suppress("UnnecessaryVariable")
    public fun createPriceBidParams(): NimbusInterstitialBiddingConfig {
        val priceAdsParams = appExperimentsHelper.nimbusInterstitialOnStartBiddingExperiment
        // publisherId is passed as publisherKey. admobAdUnit and vungleAppId become null when the
        // setting equals "none", and any other value is passed unchanged; e.g. admobAdUnit "none"
        // gives null.
        return NimbusInterstitialBiddingConfig(
            isEnabled = biddingAdOnStartCriterion.isFourth(),
            apiKey = priceAdsParams.apiKey,
            publisherKey = priceAdsParams.publisherId,
            scaleRate = priceAdsParams.scaleRate,
            bidLifeTimeMillis = priceAdsParams.bidLifeTimeMls,
            netPartners = priceAdsParams.netPartners,
            // "none" marks an unset value
            admobAdUnit = priceAdsParams.admobAdUnit.takeIf { it != "none" },
            vungleAppId = priceAdsParams.vungleAppId.takeIf { it != "none" }
        )
    }
}
