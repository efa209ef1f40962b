/*
 * Stops the BACKEND startup timer once both the features and the experiments settings managers
 * have committed at least once, in either order. Each observable delegate rechecks both flags on
 * every assignment, so whichever first commit arrives last triggers the stop.
 */
package app.startup3

import javax.inject.Named
import app.settings.swap.AppSettingsManager
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import kotlin.properties.Delegates

class TalreRel internal constructor(@Named("features") featuresManager: AppSettingsManager, @Named("experiments") experimentsManager: AppSettingsManager) {

    private var featuresDone by Delegates.observable(false) { _, _, _ -> sendBackendEventIfDone() }
    private var experimentsDone by Delegates.observable(false) { _, _, _ -> sendBackendEventIfDone() }

    private val featuresManager = featuresManager
    private val experimentsManager = experimentsManager

    private fun sendBackendEventIfDone() {
        if (experimentsDone && featuresDone) {
            StartupTimerRegistry.stopIfRunning(StartupStage.BACKEND)
        }
    }

    fun subscribeToFlags() {
        // take(1) means only the first commit from each manager sets its flag.
        featuresManager.commits.take(1).subscribe { featuresDone = true }
        experimentsManager.commits.take(1).subscribe { experimentsDone = true }
    }
}
