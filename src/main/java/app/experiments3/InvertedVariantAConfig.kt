/*
 * Exposes one check for this experiment, which is true when the assigned variant is anything but
 * A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class InvertedVariantAConfig() : VariantFeature(
    name = ExperimentKeys.INVERTED_VARIANT_A
) {
    fun isNotVariantA(): Boolean {
        return !isVariantA
    }
}
