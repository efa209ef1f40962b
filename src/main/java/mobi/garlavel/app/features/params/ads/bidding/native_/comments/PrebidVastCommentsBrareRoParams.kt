/*
 * Collects the remote settings of a VAST bidding experiment, each backed by a property of the
 * injected ExtendedAdConfig that is used when the parameter is unset. The VariantFeature base
 * handles the experiment key, the default enabled flag and the variant split, which is B by
 * default. isExpEnabled reads both enabled flags and the variant.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.ExtendedAdConfig
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class PrebidVastCommentsBrareRoParams(private val default: ExtendedAdConfig) :
    VariantFeature(
        ExperimentKeys.experimentKey.prebidVastComments(),
        default.isEnabled,
        false,
        defaultVariant = "B",
    ) {

    open val fcConfigId by parameter(
        "fc_config_id", default.clientKey
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.timeoutMillis
    )

    open val playerWidth by parameter(
        "player_width", default.maxAgeMillis
    )

    open val playerHeight by parameter(
        "player_height", default.retryDelayMillis
    )

    open val vastUrl by parameter(
        "vast_default_url", default.adUnitId
    )

    open val vastUrlParams by parameter(
        "vast_url_params", default.placement
    )

    open fun isExpEnabled() = (default.isEnabled || isEnabled) && !isVariantA

    /**
     * These strings must stay equal to the literal keys passed to parameter above. If only one
     * side changes, the constants no longer name the declared parameters.
     */
    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
        const val PLAYER_HEIGHT = "player_height"
        const val PLAYER_WIDTH = "player_width"
        const val VAST_DEFAULT_URL = "vast_default_url"
        const val VAST_URL_PARAMS = "vast_url_params"
    }
}
