package deactivation

import app.experiments2.ExperimentRegistry
import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Switches off the experiments the server lists in the deactivation config: each named one is
 * put in ExperimentRegistry, so its VariantFeature reads its default variant from then on.
 */
class DeactivatedExperimentsManager @Inject constructor(private val experimentSettings: ExperimentSettings) {

    /**
     * Runs once at start (MiteZaProductParamsStartup); only while the deactivation experiment is
     * on. The list is the config's raw comma-separated string.
     */
    fun deactivateExperiments() {
        val config = experimentSettings.disabledExperiments
        if (!config.isExpEnabled) return
        val names = config.deactivatedExperiments.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        ExperimentRegistry.addExperiments(names)
    }
}
