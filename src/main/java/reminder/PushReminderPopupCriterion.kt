package reminder

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether galleries carry the push-permission reminder popup: the "pushes reminder" experiment,
 * whose variant A is the control group without it.
 */
class PushReminderPopupCriterion @Inject constructor(private val experiments: ExperimentSettings) {

    fun isEnabled(): Boolean {
        val experiment = experiments.pushesReminderPopupExperiment
        return experiment.isEnabled && experiment.isNotVariantA()
    }
}
