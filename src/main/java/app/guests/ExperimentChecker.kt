/*
 * Reports whether the guests-screen experiment is enabled by reading one flag from
 * ExperimentSettings on every call.
 */
package app.guests

import app.experiments2.ExperimentSettings
import javax.inject.Inject

class ExperimentChecker @Inject constructor(private val appExperimentsHelper: ExperimentSettings) {
    fun isGuestExperimentEnabled(): Boolean {
        return appExperimentsHelper.mGuestsScreenDeleteExperiment.isExpEnabled
    }
}
