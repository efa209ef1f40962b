/*
 * Exposes one check for this experiment, which is true when the assigned variant is anything but
 * A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class InvertedVariantBConfig : VariantFeature(
    name = ExperimentKeys.INVERTED_VARIANT_B
) {
    fun isNotVariantA(): Boolean {
        return !isVariantA
    }
}
