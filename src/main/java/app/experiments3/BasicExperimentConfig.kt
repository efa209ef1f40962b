/*
 * Carries no parameters; it only reports whether the assigned variant is anything other than A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class BasicExperimentConfig : VariantFeature(ExperimentKeys.allInfringed) {
    
    val isExpEnabled: Boolean
        get() = !isVariantA
}
