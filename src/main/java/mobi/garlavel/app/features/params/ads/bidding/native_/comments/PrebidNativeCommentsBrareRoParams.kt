/*
 * Supplies the config id and bid lifetime for a bidding experiment, falling back to the injected
 * AdSettings2 when a remote value is missing.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.AdSettings2
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class PrebidNativeCommentsBrareRoParams(private val default: AdSettings2) :
    VariantFeature(
        ExperimentKeys.experimentKey.prebidNativeComments(),
        default.isEnabled(),
        false,
        defaultVariant = "B"
    ) {

    open val fcConfigId by parameter(
        "fc_config_id", default.getPlacementId()
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.getTimeoutMillis()
    )

    /**
     * Variant A always disables it; otherwise either the local or the remote enabled flag is
     * enough.
     */
    open fun isExpEnabled() = (default.isEnabled() || isEnabled) && !isVariantA

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
