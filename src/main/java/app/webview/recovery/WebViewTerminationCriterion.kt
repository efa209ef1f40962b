package app.webview.recovery

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Is aimed to be used to control terminated web view process
 */
class WebViewTerminationCriterion @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings
) {

    /**
     * Whether web view termination error handling is allowed.
     */
    val isTerminationHandlingAllowed: Boolean
        get() = if (hasExperimentsSettings()) {
            appExperimentsHelper.terminationHandlingV3Experiment.isHandlingAllowed()
        } else {
            true
        }

    /**
     * Whether web view termination error handling needs to be forced
     */
    val isTerminationHandlingForced: Boolean
        get() {
            // Forcing defaults to off when the experiment is disabled, unlike the allowed flag,
            // which defaults to on.
            return if (hasExperimentsSettings()) {
                appExperimentsHelper.terminationHandlingV3Experiment.isHandlingForced()
            } else {
                false
            }
        }

    /**
     * Whether recovery should be used.
     */
    val isRecoveryEnabled: Boolean
        get() = if (hasExperimentsSettings()) {
            appExperimentsHelper.terminationHandlingV3Experiment.isRecoveryEnabled()
        } else {
            true
        }

    /**
     * Whether reload should be used.
     */
    val isReloadEnabled: Boolean
        get() = if (hasExperimentsSettings()) {
            appExperimentsHelper.terminationHandlingV3Experiment.isReloadEnabled()
        } else {
            true
        }

    /**
     * Whether restart should be used.
     */
    val isRestartEnabled: Boolean
        get() = if (hasExperimentsSettings()) {
            appExperimentsHelper.terminationHandlingV3Experiment.isRestartEnabled()
        } else {
            false
        }

    /**
     * Whether skip should be used.
     */
    fun isSkipEnabled(): Boolean {
        if (hasExperimentsSettings()) {
            return appExperimentsHelper.terminationHandlingV3Experiment.isSkipEnabled()
        }
        return false
    }

    /**
     * Every flag above reads the experiment only when it is enabled. Otherwise fixed defaults
     * apply: allowed, recovery and reload on; forced, restart and skip off.
     */
    private fun hasExperimentsSettings(): Boolean {
        return appExperimentsHelper.terminationHandlingV3Experiment.isEnabled
    }
}
