/*
 * Tagged feature switch that mirrors OldOrNewUserClassifierCriterion. Its tag is the literal text
 * shown, not a reference to any constant.
 */
package app.onboarding.features

import javax.inject.Inject
import app.onboarding.criteria.OldOrNewUserClassifierCriterion

class UserClassifierFeatureController @Inject constructor(
    private val oldOrNewUserClassifierCriterion: OldOrNewUserClassifierCriterion
) : FeatureController.TaggedFeatureController {

    override val tag = "mobi.garlavel.onboarding.classifier.UserClassifierFragment.TAG"

    override fun isEnabled(): Boolean {
        return oldOrNewUserClassifierCriterion.isMet()
    }
}
