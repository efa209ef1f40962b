/*
 * Reports whether the injected experiment settings enable cylaDorSettingExperiment, re-reading it
 * on every access of isEnabled.
 */
package privacysettings

import javax.inject.Inject
import app.experiments2.ExperimentSettings

class CylaDorCriterion @Inject constructor(private val experimentsHelper: ExperimentSettings) {

    val isEnabled: Boolean
        get() = experimentsHelper.cylaDorSettingExperiment.isEnabled
}
