package ads.criteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether the main screen's banner slot runs the mediated banner controller: the in-house banner waterfall or
 * MAX banner mediation is switched on.
 */
class BannerMediationCriterion @Inject constructor(
    private val experiments: ExperimentSettings,
    private val applovinBannersMediationV2Criterion: ApplovinBannersMediationV2Criterion
) {
    fun isEnabled(): Boolean =
        experiments.bannerInHouseWaterfallV2.isEnabled || applovinBannersMediationV2Criterion.isEnabled()

    /** The in-house banner waterfall, the mediation other than MAX's. */
    val isOtherEnabled: Boolean
        get() = experiments.bannerInHouseWaterfallV2.isEnabled
}
