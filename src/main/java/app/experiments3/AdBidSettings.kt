package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdBidSettings : VariantFeature(
    experimentKey = ExperimentKeys.ExperimentKey.adBidSettingsKey(),
) {

    val isExpEnabled: Boolean get() = !isVariantA

    /**
     * The bundle, placement and seller IDs all default to empty strings.
     */
    val bundleId: String by parameter(name = "bundle_id", default = "")
    val placementId: String by parameter(name = "placement_id", default = "")
    val sellerId: String by parameter(name = "seller_id", default = "")
    /**
     * Defaults to 120000 ms, which is two minutes.
     */
    val bidLifeTimeMillis: Long by parameter(name = "bid_lifetime", default = 120000L)

    private companion object
}
