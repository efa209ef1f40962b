package app.boost2

import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.boost3.BoostPostCriterion
import ads3.InteractorLocator

/**
 * Determines whether boost feature is available and whether its upsell should be shown
 */

internal class BoostUpsellEligibility constructor(
    private val appExperimentsHelper: ExperimentSettings,
    private val appFeaturesHelper: FeatureSettings,
    private val boostPostUpsellCriterion: BoostPostCriterion
) {

    /**
     * If there is no access, the feature flag is never read.
     */
    fun isBoostAvailable(): Boolean = InteractorLocator.getInteractor().hasAccess() && appFeaturesHelper.inapps.isEnabled

    /**
     * Upsell needs boost to be available, plus either the experiment or the post criterion.
     */
    fun shouldShowUpsell(): Boolean = isBoostAvailable() && (appExperimentsHelper.inAppBoostMeme2.isVariantBEnabled || boostPostUpsellCriterion.isAvailable())
}
