/*
 * Prebid banner experiment settings whose config id, bid lifetime and default enabled state come
 * from an injected BannerAdSettings. Variant B is the default.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.BannerAdSettings
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidBannerBrareRoParams(
    private val default: BannerAdSettings
) : VariantFeature(
    name = ExperimentKeys.ExperimentKey.prebidBannerBrareRo(),
    isEnabledByDefault = default.isEnabled,
    defaultVariant = "B"
) {


    val fcConfigId: String by parameter(
        paramName = FC_CONFIG_ID,
        defaultValue = default.placementId
    )

    val bidLifeTimeMillis: Long by parameter(
        paramName = BID_LIFETIME,
        defaultValue = default.timeoutMillis
    )

    /**
     * Needs either the injected default or the experiment flag to be on, plus any variant other
     * than A: default off, flag on and variant B gives true.
     */
    val isExpEnabled: Boolean get() = (default.isEnabled || isEnabled) && !isVariantA

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
    }

}
