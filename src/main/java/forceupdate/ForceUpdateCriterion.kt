package forceupdate

import app.experiments2.FeatureSettings

/**
 * Whether the backend's "force_update_android" switch asks this build to update; the update
 * prompts fall back to the forced-update screen when in-app updates are off.
 */
class ForceUpdateCriterion(private val featureSettings: FeatureSettings) {

    fun isForceUpdateRequired(): Boolean = featureSettings.forceUpdateParams.isEnabled
}
