/*
 * Exposes the prebidVastBrareRo experiment's settings as typed properties. Each property is read
 * through the parameter delegate under a key from the companion object, with a fallback taken from
 * the supplied VideoAdConfig. The same config also gives the feature its default enabled state,
 * and the variant defaults to B.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.VideoAdConfig
import mobi.garlavel.app.settings.entities.VariantFeature

open class PrebidVastBrareRoParams(private val default: VideoAdConfig) :
    VariantFeature(ExperimentKeys.ExperimentKey.prebidVastBrareRo(), default.isEnabled(), defaultVariant = "B") {

    companion object {
        const val FC_CONFIG_ID = "fc_config_id"
        const val BID_LIFETIME = "bid_lifetime"
        const val PLAYER_WIDTH = "player_width"
        const val PLAYER_HEIGHT = "player_height"
        const val VAST_DEFAULT_URL = "vast_default_url"
        const val VAST_URL_PARAMS = "vast_url_params"
        const val VAST_URL_ENABLED = "vast_url_enabled"
    }

    open val fcConfigId: String by parameter(FC_CONFIG_ID, default.getPlacementName())

    open val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getTimeoutMillis())

    open val playerWidth: Long by parameter(PLAYER_WIDTH, default.getMinDurationSeconds())

    open val playerHeight: Long by parameter(PLAYER_HEIGHT, default.getMaxDurationSeconds())

    open val vastUrl: String by parameter(VAST_DEFAULT_URL, default.getUrlTemplate())

    open val vastUrlParams: String by parameter(VAST_URL_PARAMS, default.getCacheKeyNames())

    open val isVastWinNotificationEnabled: Boolean by parameter(
        VAST_URL_ENABLED,
        default.isCacheEnabled()
    )

    /**
     * True when either the config or the feature reports enabled, but never in variant A. For
     * example, config off, feature on and variant B gives true, while the same flags in variant A
     * give false.
     */
    fun isExpEnabled(): Boolean = (default.isEnabled() || isEnabled) && !isVariantA
}
