/*
 * Reports email auth as disabled exactly when the disableEmailSignUpExperiment experiment is not
 * enabled.
 */
package app.auth.email

import app.experiments2.ExperimentSettings

class EmailAuthExperimentGate(private val appExperimentsHelper: ExperimentSettings) {
    fun isDisabled(): Boolean {
        return !appExperimentsHelper.disableEmailSignUpExperiment.isExpEnabled
    }
}
