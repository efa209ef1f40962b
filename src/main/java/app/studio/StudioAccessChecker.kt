/*
 * Decides whether the studio feature may be offered.
 */
package app.studio

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import studio.brilarix.StudioLimitsHelper

class StudioAccessChecker @Inject constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val studioCriterion: StudioLimitsHelper
) {

    /**
     * True only when the experiment is in variant B and the studio feature is enabled. The &&
     * short-circuits, so the second check is skipped otherwise.
     */
    fun isAllowed(): Boolean {
        return appExperimentsHelper.addMemeFromSharing.isVariantBEnabled() && studioCriterion.isFeatureEnabled
    }
}
