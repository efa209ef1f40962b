package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * An experiment that stands for a shared set of defaults (its [defaultsType], e.g. the ads
 * engine's) and carries that set's numbers as given in the code; none is read remotely.
 */
open class ExtraDetails(name: String, defaultsType: String, vararg val defaultValues: Long) :
    VariantFeature(name = name, defaultsType = defaultsType)
