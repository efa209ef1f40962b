package safemode

import app.experiments2.FeatureSettings

/**
 * The store safe mode: while the remote settings switch it on (e.g. during a store review) the
 * app hides other users' avatars, covers and the riskier content. Read on every call, so a new
 * setting applies at once.
 */
open class StoreSafeModeCriterion(private val featureSettings: FeatureSettings) {

    open fun isEnabled(): Boolean = featureSettings.storeSafeModeAndroid.isEnabled

    fun isMet(): Boolean = isEnabled()
}
