package providers

import app.onboarding.features.FeatureController

/**
 * The onboarding steps in the order they are shown. The onboarding opens at all only when at least
 * one of them is enabled; OnboardingPresenter walks the list and finds a step again by its tag.
 */
open class FeatureControllersProvider(
    private val controllers: List<FeatureController.TaggedFeatureController>,
) {

    open fun featureControllers(): List<FeatureController.TaggedFeatureController> = controllers

    open fun isOnboardingEnabled(): Boolean = controllers.any { it.isEnabled() }
}
