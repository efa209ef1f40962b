/*
 * Ad-insertion experiment parameters, each read by key with a default; subclasses give the feature
 * name and may override any value.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

abstract class AdInsertionSettings(name: String) : VariantFeature(name = name) {

    open val intervalPositions by parameter("interval", 4L)
    open val fixedPositions by parameter("fixed", "2,6,7")
    open val adUnit by parameter("max_ad_unit", "")
    open val sdkKey by parameter("max_sdk_key", "")
    open val valsaNor by parameter("bid_floor", 0.05)
    open val nativeAdsCacheSize by parameter("buffering_size", 3L)
    open val skipBeforeRemove by parameter("skip_before_remove", 3L)
    open val elementsCountToInsertion by parameter("insertion_count", 2L)
    /**
     * True for any variant other than A.
     */
    open val isNotVariantA: Boolean
        get() = !isVariantA
}
