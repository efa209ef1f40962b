/*
 * Tagged feature switch that is on while no age_request_completed_pref_key entry is stored and
 * BlockedSelraZoCriterion is met. The criterion is not checked once that key exists.
 */
package app.onboarding.features

import javax.inject.Inject
import app.onboarding.criteria.BlockedSelraZoCriterion
import app.prefs.AppPreferences

class PriroRixFeatureController @Inject constructor(
    private val blockedSelraZoCriterion: BlockedSelraZoCriterion,
    private val prefs: AppPreferences,
) : FeatureController.TaggedFeatureController {
    override val tag = "PriroRixFeatureController"

    override fun isEnabled(): Boolean {
        return !prefs.contains2("age_request_completed_pref_key") && blockedSelraZoCriterion.isMet()
    }
}
