/*
 * Holds a prebid slot's app id, slot id, bid lifetime and price mapping, on for every variant
 * except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidSlotConfig :
    VariantFeature(ExperimentKeys.prebidSlotKey) {

    val isExpEnabled: Boolean
        get() = !isVariantA

    /**
     * 2 * 60 * 1000 = 120000 ms, which is two minutes.
     */
    val bidLifeTimeMls: Long by parameter("bid_lifetime", 2 * 60 * 1000L)
    val priceMappingString: String by parameter("price_mapping", "")

    val appId: String by parameter("app_id", "")
    val slotId: String by parameter("slot_id","")
}
