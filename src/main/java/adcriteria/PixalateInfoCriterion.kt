package adcriteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether the Pixalate post-bid impression check runs: the "pixalate postbid sdk" experiment switched on,
 * variant A being the control group without it; also hands out the experiment's client id, sample rate and
 * reporting frequency that the check is built with.
 */
class PixalateInfoCriterion @Inject constructor(private val experiments: ExperimentSettings) {

    operator fun invoke(): Boolean {
        val experiment = experiments.pixalatePostbidSdkExperiment
        return experiment.isEnabled && experiment.isExpEnabled
    }

    /** The Pixalate client id the impressions are reported under. */
    fun getIdentifier(): String = experiments.pixalatePostbidSdkExperiment.sdkClientId

    /** The share of impressions reported (0.02 = 2%). */
    fun pixalatePostbidHeaderCriterion(): Double = experiments.pixalatePostbidSdkExperiment.sampleRate

    /** The least time between two reports, in seconds. */
    fun sendPixalateCriterion(): Long = experiments.pixalatePostbidSdkExperiment.frequencySeconds
}
