/*
 * Declares an experiment keyed from ExperimentKeys. It is on for any variant other than A and
 * carries the bundle, placement and seller identifiers for ad bids, each defaulting to empty.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdBidSettings : VariantFeature(
    name = ExperimentKeys.ExperimentKey.adBidSettingsKey(),
) {

    val isExpEnabled: Boolean get() = !isVariantA

    val bundleId: String by parameter(paramName = "bundle_id", defaultValue = "")
    val placementId: String by parameter(paramName = "placement_id", defaultValue = "")
    val sellerId: String by parameter(paramName = "seller_id", defaultValue = "")
    /**
     * The name gives the unit as milliseconds, so the default of 120000 is two minutes.
     */
    val bidLifeTimeMillis: Long by parameter(paramName = "bid_lifetime", defaultValue = 120000L)

    private companion object
}
