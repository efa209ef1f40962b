/*
 * Holds the remote settings for a VAST bidding experiment: ids, player size, price mapping, bid
 * lifetime and VAST URL data. Each falls back to a getter on the injected ExtendedAdConfig2 when
 * no remote value is set. The VariantFeature base tracks the experiment key, the enabled flag and
 * the assigned variant, which defaults to B.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.ExtendedAdConfig2
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class AmazonVastCommentsBrareRoParams(private val default: ExtendedAdConfig2) :
    VariantFeature(
        ExperimentKeys.experimentKey.amazonVastComments(),
        default.isEnabled(),
        false,
        defaultVariant = "B",
    ) {
    open val appId by parameter(
        "app_id", default.getAppId()
    )

    open val slotId by parameter(
        "slot_id", default.getPlacementName()
    )

    open val playerHeight by parameter(
        "player_height", default.getMaxDurationSeconds()
    )

    open val playerWidth by parameter(
        "player_width", default.getMinDurationSeconds()
    )

    open val priceMappingString by parameter(
        "price_mapping", default.getConfigJson()
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.getTimeoutMillis()
    )

    open val vastUrl by parameter(
        "vast_default_url", default.getUrlTemplate()
    )

    open val vastUrlParams by parameter(
        "vast_url_params", default.getCacheKeyNames()
    )

    /**
     * True when the local config or the remote flag enables the feature and the user is not in
     * variant A. For example, local false, remote true and variant B gives true.
     */
    open fun isExpEnabled() = (default.isEnabled() || isEnabled) && !isVariantA

    companion object {
        const val APP_ID = "app_id"
        const val SLOT_ID = "slot_id"
        const val PLAYER_HEIGHT = "player_height"
        const val PLAYER_WIDTH = "player_width"
        const val PRICE_MAPPING = "price_mapping"
        const val BID_LIFETIME = "bid_lifetime"
        const val VAST_DEFAULT_URL = "vast_default_url"
        const val VAST_URL_PARAMS = "vast_url_params"
    }
}
