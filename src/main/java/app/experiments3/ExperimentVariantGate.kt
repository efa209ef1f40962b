/*
 * On/off gate over the default variants, with its name taken from ExperimentKeys; every variant
 * other than A counts as on.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class ExperimentVariantGate : VariantFeature(
    name = ExperimentKeys.experimentKey.variantGateName(),
    allPossibleVariants = defaultVariants()
) {
    fun isNotVariantA(): Boolean = !isVariantA
}
