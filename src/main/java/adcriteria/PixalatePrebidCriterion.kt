package adcriteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether the Pixalate pre-bid check runs: the "pixalate prebid sdk" experiment switched on,
 * variant A being the control group without it.
 */
class PixalatePrebidCriterion @Inject constructor(private val experiments: ExperimentSettings) {

    operator fun invoke(): Boolean {
        val experiment = experiments.pixalatePrebidSdkExperiment
        return experiment.isEnabled && experiment.isNotVariantA()
    }
}
