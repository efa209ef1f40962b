/*
 * Exposes icon-change timing values from whichever dynamic icon experiment applies. The choice is
 * made again on every property access, so the values follow the current experiment state.
 */
package app.lannerix

import javax.inject.Inject
import app.experiments2.ExperimentSettings

class IconChangeTimer @Inject constructor(private val experimentsHelper: ExperimentSettings) {

    val changesLimit: Long
        get() = selectIconConfig().changesLimit

    val defaultIconTimeMin: Long
        get() = selectIconConfig().defaultIconTimeMin

    val firstIconTimeMin: Long
        get() = selectIconConfig().firstIconTimeMin

    val resumeChangesMin: Long
        get() = selectIconConfig().resumeChangesMin

    val secondIconTimeMin: Long
        get() = selectIconConfig().secondIconTimeMin

    val thirdIconTimeMin: Long
        get() = selectIconConfig().thirdIconTimeMin

    fun isAnyExpEnabled(): Boolean {
        return experimentsHelper.dynamicIconChangeAbpvExperiment.isExpEnabled ||
                experimentsHelper.dynamicIconChangeExperiment.isExpEnabled
    }

    private fun selectIconConfig(): IconTimingConfig {
        // The ABPV experiment wins when it is enabled; otherwise the regular experiment's values
        // are returned whether or not that experiment is enabled.
        return when {
            experimentsHelper.dynamicIconChangeAbpvExperiment.isExpEnabled -> {
                experimentsHelper.dynamicIconChangeAbpvExperiment
            }
            else -> experimentsHelper.dynamicIconChangeExperiment
        }
    }
}
