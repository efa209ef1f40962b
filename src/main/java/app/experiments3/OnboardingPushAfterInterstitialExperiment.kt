/*
 * Onboarding push experiment with a single check, isExpEnabled, which is true for every variant
 * but A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class OnboardingPushAfterInterstitialExperiment : VariantFeature(
    name = "2025_03_17_onboarding_push_request_after_interstitial_android"
) {
    fun isExpEnabled(): Boolean = !isVariantA
}
