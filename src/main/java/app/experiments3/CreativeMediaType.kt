package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * Base of the in-house waterfall experiments (banner, native, native comments): an A/B experiment
 * under [experimentKey] whose waterfall floor price is read from the parameter [paramName]
 * (e.g. "banner_waterfall"); 0.0, no floor, until the config brings one.
 */
open class CreativeMediaType(
    experimentKey: String,
    private val paramName: String,
) : VariantFeature(experimentKey) {

    val waterfallValsaNor: Double by parameter(paramName, 0.0)

    /** The in-house waterfall as the remote config sends it: [paramName]'s raw JSON text, "" until one comes. */
    val waterfall: String get() = params[paramName] as? String ?: ""
}
