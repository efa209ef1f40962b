/*
 * Holds the banner ad unit and SDK key, both empty by default, and bid_floor, which defaults to
 * 0.05, for this ExperimentKeys experiment.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class MaxBannerAdSettings : VariantFeature(ExperimentKeys.ExperimentKey.maxBannerKey()) {

    fun isNotVariantA() = !isVariantA

    val bannerAdUnit: String by parameter("max_ad_unit", "")

    val sdkKey: String by parameter("max_sdk_key", "")

    val valsaNor: Double by parameter("bid_floor", 0.05);

}
