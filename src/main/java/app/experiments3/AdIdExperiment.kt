/*
 * A single experiment flag, on outside variant A, that carries one ad identifier string defaulting
 * to empty.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdIdExperiment : VariantFeature(
    name = ExperimentKeys.ExperimentKey.adIdKey(),
) {
    val isExpEnabled: Boolean get() =  !isVariantA

    val adsIds: String by parameter("ad_id", "")
}
