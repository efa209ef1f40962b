/*
 * Binds VariantFeature to its ExperimentKeys key and adds isNotVariantA, which is true for every
 * variant other than A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class DefaultVariantExperiment : VariantFeature(ExperimentKeys.ExperimentKey.defaultVariantExperimentKey()) {

    fun isNotVariantA() = !isVariantA
}
