/*
 * Gates terms of use in onboarding, with default variant B and an enabled-by-default flag taken
 * from the interactor when the instance is constructed.
 */
package app.experiments3

import ads3.InteractorLocator
import mobi.garlavel.app.settings.entities.VariantFeature

class OnboardingTermsOfUseExperiment :
    VariantFeature(
        name = "07_02_2022_onboarding_tems_of_use_android",
        isEnabledByDefault = InteractorLocator.interactor.isOnboardingTermsOfUseEnabled(),
        defaultVariant = "B"
    ) {

    /**
     * Returns false whenever the feature is disabled, even when the variant is B.
     */
    val isVariantBEnabled: Boolean
        get() {
            if (!isEnabled) {
                return false
            }

            return isVariantB
        }
}
