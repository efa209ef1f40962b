package criterion

import app.experiments2.FeatureSettings
import javax.inject.Inject

/**
 * Whether a click on an interstitial shown as the reader leaves the app ends that ad flow for the session: the
 * remote interstitials_on_app_left_killing switch.
 */
class AppLeftKillingCriterion @Inject constructor(private val features: FeatureSettings) {
    val isEnabled: Boolean
        get() = features.interstitialOnAppLeftKilling.isEnabled
}
