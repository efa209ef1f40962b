/*
 * Reports the alt-toggle experiment as enabled for every variant except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class AltToggleExperiment : VariantFeature(name = ExperimentKeys.ALT_TOGGLE) {

    val isAltToggleExpEnabled: Boolean
        get() = !isVariantA
}
