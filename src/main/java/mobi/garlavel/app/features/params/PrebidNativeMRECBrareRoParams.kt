/*
 * Prebid native MREC experiment settings whose defaults come from AdPlacementConfig getters. The
 * placement name is the default config id, the timeout is the default bid lifetime, and its
 * enabled state is the default enabled state.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.AdPlacementConfig
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidNativeMRECBrareRoParams(
    private val default: AdPlacementConfig
) : VariantFeature(
    name = ExperimentKeys.ExperimentKey.prebidNativeMRECBrareRo(),
    isEnabledByDefault = default.isEnabled(),
    defaultVariant = "B"
) {


    val fcConfigId: String by parameter(
        paramName = FC_CONFIG_ID,
        defaultValue = default.getPlacementName()
    )

    val bidLifeTimeMillis: Long by parameter(
        paramName = BID_LIFETIME,
        defaultValue = default.getTimeoutMillis()
    )

    /**
     * Needs the injected default or the experiment flag to be enabled, and a variant other than A:
     * default off and flag off gives false.
     */
    val isExpEnabled: Boolean get() = (default.isEnabled() || isEnabled) && !isVariantA

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
    }

}
