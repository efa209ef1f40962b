/*
 * Prebid settings for the experiment named by ExperimentKeys: an app id and a placement id, both
 * empty by default, and a bid lifetime exposed as bidLifeTimeMls.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidConfig : VariantFeature(
    name = ExperimentKeys.experimentKey.prebidConfigName()
) {
    /**
     * The default of 120_000 is two minutes if read as milliseconds.
     */
    private val bidLifetimeSetting: Long by parameter("bid_lifetime", 120_000L)
    private val appIdSetting: String by parameter("app_id", "")
    private val placementIdSetting: String by parameter("placement_id", "")
    val appId: String get() = appIdSetting
    /**
     * Enabled for any variant other than A.
     */
    fun isExpEnabled(): Boolean = !isVariantA
    val placementId: String get() = placementIdSetting
    val bidLifeTimeMls: Long get() = bidLifetimeSetting
}
