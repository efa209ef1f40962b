package app.onboarding.features

import ads.interstitial.InterstitialOnStartController

class InterstitialFeatureController(private val interstitialOnStartController: InterstitialOnStartController) :
    FeatureController.TaggedFeatureController {

    /**
     * Enabled exactly when the on-start interstitial controller says it should show.
     */
    override fun isEnabled() = interstitialOnStartController.shouldShow()

    override val tag = "InterstitialFeatureController"
}
