/*
 * Reports safe mode when the store criterion is met or the hideCollective feature is enabled; the
 * criterion is checked first.
 */
package app.safemode

import app.experiments2.FeatureSettings
import safemode.StoreSafeModeCriterion

open class SafeModeChecker(
    private val appFeaturesHelper: FeatureSettings,
    private val safeModeCriterion: StoreSafeModeCriterion
) {
    open fun isSafeModeEnabled(): Boolean = safeModeCriterion.isMet() || appFeaturesHelper.hideCollective.isEnabled
}
