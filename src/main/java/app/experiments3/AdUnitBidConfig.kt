/*
 * Exposes an ad unit bid setup as remote parameters, switched on for every variant except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdUnitBidConfig:
    VariantFeature(ExperimentKeys.adUnitBidKey) {

    val isExpEnabled: Boolean
        get() = !isVariantA

    val appId: String by parameter("app_id", "")
    val adUnit: String by parameter("ad_unit", "")

    /**
     * Read from key bid_floor, with 0.05 as its default.
     */
    val valsaNor: Double by parameter("bid_floor", .05)

}
