/*
 * Holds the tunable settings of one banner experiment, passing the given AdConfig's enabled flag
 * to VariantFeature and its fields as fallbacks to parameter under the companion keys.
 */
package mobi.garlavel.app.features.params

import ads3.AdConfig
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AmazonBannerBrareRoParams(
    private val default: AdConfig,
) : VariantFeature(ExperimentKeys.amazonBannerBrareRo(), default.isEnabled, defaultVariant = "B") {

    val appId: String by parameter(APP_ID, default.appId)

    val slotId: String by parameter(SLOT_ID, default.clientKey)

    val priceMappingString: String by parameter(PRICE_MAPPING, default.configJson)

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.timeoutMillis)

    /**
     * Variant A always yields false; otherwise either flag is enough, so a disabled config with an
     * enabled experiment in variant B gives true.
     */
    val isExpEnabled get() = (default.isEnabled || isEnabled) && !isVariantA

    companion object {

        const val APP_ID = "app_id"
        const val SLOT_ID = "slot_id"
        const val PRICE_MAPPING = "price_mapping"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
