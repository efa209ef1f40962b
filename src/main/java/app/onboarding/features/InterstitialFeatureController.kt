/*
 * Onboarding feature switch that is on whenever InterstitialOnStartController.shouldShow returns
 * true, asked anew on each call.
 */
package app.onboarding.features

import javax.inject.Inject
import ads.interstitial.InterstitialOnStartController

class InterstitialFeatureController @Inject constructor(private val interstitialOnStartController: InterstitialOnStartController) :
    FeatureController.TaggedFeatureController {

    override fun isEnabled() = interstitialOnStartController.shouldShow()

    override val tag = "InterstitialFeatureController"
}
