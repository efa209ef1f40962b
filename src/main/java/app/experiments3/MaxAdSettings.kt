/*
 * Base for MAX ad experiments. Subclasses give the feature name and the parameter key holding the
 * waterfall JSON, which defaults to an empty waterfall. The SDK key and ad unit default to empty
 * strings, and the flags below combine the enabled state, variant and max_enabled.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

abstract class MaxAdSettings(
        name: String,
        paramName: String,
        defaultValue: String = EMPTY_WATERFALL
) : VariantFeature(name = name, avoidFreeze = true, baseVariantName = "B") {

    open val valsaNor by parameter(paramName = "bid_floor", defaultValue = 0.05)

    private val isMaxEnabled by parameter(paramName = "max_enabled", defaultValue = false)

    private val waterfall by parameter(paramName = paramName, defaultValue = defaultValue)
    private val applovinSdkKey by parameter(paramName = "max_sdk_key", defaultValue = "")
    private val applovinAdUnit by parameter(paramName = "max_ad_unit", defaultValue = "")

    open val waterfallJson get() = waterfall
    open val applovinAdUnitValue: String get() = applovinAdUnit
    open val applovinSdkKeyValue: String get() = applovinSdkKey

    /**
     * Requires max_enabled, an enabled feature and a non-A variant; for example, max_enabled true
     * in variant A gives false.
     */
    open val isMaxActive: Boolean get() = isMaxEnabled && isAdEnabled
    open val isAdEnabled: Boolean get() = isEnabled && !isVariantA

    companion object {
        const val EMPTY_WATERFALL = "{waterfall:[]}"
    }
}
