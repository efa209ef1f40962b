/*
 * Reports whether the in-app updates feature setting is enabled, read on every access.
 */
package app.updateprompt

import app.experiments2.FeatureSettings
import javax.inject.Inject

class InAppUpdatesCriterion @Inject constructor(private val garlaVelAppFeaturesHelper: FeatureSettings) {
    val isInAppUpdatesEnabled: Boolean
        get() = garlaVelAppFeaturesHelper.inAppUpdates.isEnabled
}
