package app.guests

import app.experiments2.ExperimentSettings

class ExperimentChecker(private val appExperimentsHelper: ExperimentSettings) {
    /**
     * Reads the flag on every call; nothing is cached here.
     */
    fun isGuestExperimentEnabled(): Boolean {
        return appExperimentsHelper.mGuestsScreenDeleteExperiment.isExpEnabled
    }
}
