/*
 * A bare experiment flag keyed from ExperimentKeys, enabled for every variant except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class ExperimentFlagA : VariantFeature(
    name = ExperimentKeys.ExperimentKey.experimentFlagAKey(),
) {
    val isExpEnabled: Boolean get() = !isVariantA
}
