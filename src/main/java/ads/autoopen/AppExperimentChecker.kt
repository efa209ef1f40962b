package ads.autoopen

import javax.inject.Inject
import app.experiments2.ExperimentSettings

/**
 * Reports whether the safety ad experiment is on. It re-reads the config from ExperimentSettings
 * on each isEnabled access instead of caching it.
 */
class AppExperimentChecker @Inject constructor(private val appExperimentsHelper: ExperimentSettings) {

    private val experimentConfig
        get() = appExperimentsHelper.safetyAdExperiment

    val isEnabled: Boolean
        get() = experimentConfig.isExpEnabled
}
