/*
 * Reports whether onboarding is enabled by asking the feature controllers provider; it is open so
 * it can be overridden.
 */
package app.onboarding

import providers.FeatureControllersProvider

open class OnboardingGate(
    private val onboardingFeatureControllersProvider: FeatureControllersProvider
) {
    open fun isEnabled() = onboardingFeatureControllersProvider.isOnboardingEnabled()
}
