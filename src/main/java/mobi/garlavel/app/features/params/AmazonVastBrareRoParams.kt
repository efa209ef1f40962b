/*
 * Holds the tunable settings of a VAST video experiment, taking its initial enabled flag and each
 * parameter's fallback from a FullAdConfig. Besides ids, price mapping and bid lifetime, it
 * carries player size and a VAST URL with its parameter string, all read under the companion keys.
 */
package mobi.garlavel.app.features.params

import ads3.FullAdConfig
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AmazonVastBrareRoParams(
    private val default: FullAdConfig
) : VariantFeature(ExperimentKeys.amazonVastBrareRo(), default.isEnabled(), defaultVariant = "B") {

    val appId: String by parameter(APP_ID, default.getAppId())

    val slotId: String by parameter(SLOT_ID, default.getPlacementName())

    val playerHeight: Long by parameter(PLAYER_HEIGHT, default.getMaxDurationSeconds())

    val playerWidth: Long by parameter(PLAYER_WIDTH, default.getMinDurationSeconds())

    val priceMappingString: String by parameter(PRICE_MAPPING, default.getConfigJson())

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getTimeoutMillis())

    val vastUrl: String by parameter(VAST_DEFAULT_URL, default.getUrlTemplate())

    val vastUrlParams: String by parameter(VAST_URL_PARAMS, default.getCacheKeyNames())

    /**
     * Evaluated on each access: false in variant A, otherwise true when either the config or the
     * experiment is enabled.
     */
    val isExpEnabled get() = (default.isEnabled() || isEnabled) && !isVariantA

    /**
     * These key strings match those in the sibling params classes; only the experiment key passed
     * to VariantFeature differs between them.
     */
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
