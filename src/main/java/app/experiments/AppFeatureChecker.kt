/*
 * Reports whether the deeplink-in-featured experiment is on, reading the flag again on every
 * access.
 */
package app.experiments

import app.experiments2.ExperimentSettings
import javax.inject.Inject

class AppFeatureChecker @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings
) {

    val isAppFeatureEnabled: Boolean
        get() {
            return appExperimentsHelper.deeplinkInFeatured.isEnabled
        }
}
