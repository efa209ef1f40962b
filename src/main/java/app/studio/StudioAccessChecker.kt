package app.studio

import app.experiments2.ExperimentSettings
import studio.brilarix.StudioLimitsHelper

class StudioAccessChecker(
    private val appExperimentsHelper: ExperimentSettings,
    private val studioCriterion: StudioLimitsHelper
) {

    fun isAllowed(): Boolean {
        // Needs both the active sharing experiment and the enabled studio feature.
        return appExperimentsHelper.addMemeFromSharing.isVariantBEnabled() && studioCriterion.isFeatureEnabled
    }
}
