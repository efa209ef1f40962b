package ads.criteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/** Which networks bid for the banner slot (header bidding): each one's own experiment, read on every call. */
class BannerHeaderBiddingCriterion @Inject constructor(private val experiments: ExperimentSettings) {
    fun isAmazonEnabled(): Boolean = experiments.amazonBannerBrareRoParams.isExpEnabled

    fun isPrebidEnabled(): Boolean = experiments.prebidBannerBrareRoParams.isExpEnabled

    fun isSmaatoEnabled(): Boolean = experiments.smaatoBannerBrareRoParams.isExpEnabled()

    fun isAppodealEnabled(): Boolean = experiments.appodealBannerBrareRoParams.isExpEnabled

    fun isNimbusEnabled(): Boolean = experiments.nimbusSdkBannerExperiment.isExpEnabled

    fun isGraviteEnabled(): Boolean = experiments.graviteBannerBiddingExperiment.isExpEnabled
}
