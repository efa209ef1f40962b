/*
 * Prebid native experiment settings backed by an AdConfigFallback. Its client key is the default
 * config id and its timeout is the default bid lifetime. Variant B is the default.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.AdConfigFallback
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidNativeBrareRoParams(
    private val default: AdConfigFallback
) : VariantFeature(
    name = ExperimentKeys.ExperimentKey.prebidNativeBrareRo(),
    isEnabledByDefault = default.isEnabled,
    defaultVariant = "B"
) {


    val fcConfigId: String by parameter(
        paramName = FC_CONFIG_ID,
        defaultValue = default.clientKey
    )

    val bidLifeTimeMillis: Long by parameter(
        paramName = BID_LIFETIME,
        defaultValue = default.timeoutMillis
    )

    /**
     * On when the defaults or the experiment flag enable it and the variant is not A.
     */
    val isExpEnabled: Boolean get() = (default.isEnabled || isEnabled) && !isVariantA

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
    }

}
