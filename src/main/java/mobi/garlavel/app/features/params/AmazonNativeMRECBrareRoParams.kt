/*
 * Holds the tunable settings of a native MREC experiment. The AppAdConfig supplies the initial
 * enabled flag and, through its getters, the fallback for each parameter key, with the placement
 * name backing slotId.
 */
package mobi.garlavel.app.features.params

import ads3.AppAdConfig
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AmazonNativeMRECBrareRoParams(private val default: AppAdConfig) : VariantFeature(
    ExperimentKeys.amazonNativeMrecBrareRo(), default.isEnabled(), defaultVariant = "B"
) {

    val appId: String by parameter(APP_ID, default.getAppId())

    val slotId: String by parameter(SLOT_ID, default.getPlacementName())

    val priceMappingString: String by parameter(PRICE_MAPPING, default.getConfigJson())

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getTimeoutMillis())

    /**
     * A getter with no backing field, so default.isEnabled() is called again on every access and
     * reflects the config's current answer; variant A still forces false.
     */
    val isExpEnabled get() = (default.isEnabled() || isEnabled) && !isVariantA

    companion object {

        const val APP_ID = "app_id"
        const val SLOT_ID = "slot_id"
        const val PRICE_MAPPING = "price_mapping"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
