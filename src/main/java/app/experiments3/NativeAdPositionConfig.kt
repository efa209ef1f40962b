/*
 * Native ad placement settings under AdExperimentNames.NATIVE_AD_POSITION: a single position, a
 * list of fixed slots, a repeat interval and a not-variant-A check.
 */
package app.experiments3

import adexperiments.AdExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class NativeAdPositionConfig : VariantFeature(
    name = AdExperimentNames.NATIVE_AD_POSITION
) {

    open val positionForShowAd: Long by parameter("int_position", 25L)

    /**
     * Kept as a raw string such as "2,6,7"; this class does not parse it into positions.
     */
    open val nativeFixedPosition: String by parameter("native_fixed", "2,6,7")

    open val nativeInterval: Long by parameter("native_interval", 4L)

    open val isNotVariantA: Boolean
        get() = !isVariantA
}
