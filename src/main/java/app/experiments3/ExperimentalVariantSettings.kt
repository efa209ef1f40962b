/*
 * Wraps the experimental variant key from ExperimentKeys and exposes isNotVariantA, the inverse of
 * isVariantA.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class ExperimentalVariantSettings : VariantFeature(ExperimentKeys.ExperimentKey.experimentalVariantKey()) {

    fun isNotVariantA() = !isVariantA
}
