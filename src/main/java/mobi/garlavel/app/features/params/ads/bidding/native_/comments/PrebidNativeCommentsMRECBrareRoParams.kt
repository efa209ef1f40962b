/*
 * Supplies the config id and bid lifetime for a separate MREC experiment key. Its fallbacks are
 * read from AdConfigDefaults properties rather than from getters.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.AdConfigDefaults
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class PrebidNativeCommentsMRECBrareRoParams(private val default: AdConfigDefaults) :
    VariantFeature(
        ExperimentKeys.experimentKey.prebidNativeCommentsMrec(),
        default.isEnabled,
        false,
        defaultVariant = "B"
    ) {

    open val fcConfigId by parameter(
        "fc_config_id", default.clientKey
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.timeoutMillis
    )

    /**
     * default.isEnabled is also the base class's initial enabled value, so it is consulted twice,
     * and variant A still wins.
     */
    open fun isExpEnabled() = (default.isEnabled || isEnabled) && !isVariantA

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
