/*
 * Same shape as ExperimentFlagA but with its own key, enabled whenever the variant is not A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class ExperimentFlagB : VariantFeature(
    name = ExperimentKeys.ExperimentKey.experimentFlagBKey(),
) {
    val isExpEnabled: Boolean get() = !isVariantA
}
