/*
 * Uses the same keys and defaults as PrebidSlotConfig under a separate experiment key, so each
 * slot can be tuned on its own.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidSlotConfigAlt :
        VariantFeature(ExperimentKeys.prebidSlotAltKey) {

    val isExpEnabled: Boolean
        get() = !isVariantA

    val bidLifeTimeMls: Long by parameter("bid_lifetime", 2 * 60 * 1000L)
    /**
     * Empty by default, and its format is not parsed here.
     */
    val priceMappingString: String by parameter("price_mapping", "")

    val appId: String by parameter("app_id", "")
    val slotId: String by parameter("slot_id", "")
}
