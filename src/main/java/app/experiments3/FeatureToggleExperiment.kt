/*
 * Reports the feature-toggle experiment as enabled for every variant other than A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class FeatureToggleExperiment : VariantFeature(name = ExperimentKeys.FEATURE_TOGGLE) {

    val isFeatureToggleExpEnabled: Boolean
        get() = !isVariantA
}
