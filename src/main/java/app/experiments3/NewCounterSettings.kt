/*
 * Counter experiment with first and next counter values (150 and 50 by default) and a flag per
 * variant.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class NewCounterSettings : VariantFeature(name = "2024_08_22_new_counter_android") {

    open val firstCounter by parameter(paramName = "first_counter", defaultValue = 150L)

    open val nextCounter by parameter(paramName = "next_counter", defaultValue = 50L)

    /**
     * Each variant flag also requires isEnabled, so a disabled feature reports all three as false.
     */
    open val isVariantBActive: Boolean
        get() = isEnabled && isVariantB

    open val isVariantDActive: Boolean
        get() = isEnabled && isVariantD

    open val isVariantCActive: Boolean
        get() = isEnabled && isVariantC
}
