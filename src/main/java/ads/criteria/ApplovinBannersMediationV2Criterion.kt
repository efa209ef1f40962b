package ads.criteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/** Whether banners go through AppLovin MAX mediation (V2): any variant of the MAX banners V2 experiment but A. */
class ApplovinBannersMediationV2Criterion @Inject constructor(private val experiments: ExperimentSettings) {
    fun isEnabled(): Boolean = experiments.maxAdsBannersV2Experiment.isNotVariantA()

    fun isMaxMediationEnabled(): Boolean = isEnabled()
}
