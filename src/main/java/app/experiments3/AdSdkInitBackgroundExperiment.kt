/*
 * Declares the variant feature "ad_sdk_initialization_background_thread" with two Boolean
 * parameters, both false by default, and a not-variant-A check. Callers read each flag separately,
 * and the class does not tie either flag to the variant.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class AdSdkInitBackgroundExperiment : VariantFeature(
    name = "ad_sdk_initialization_background_thread"
) {

    open val isNotVariantA: Boolean
        get() = !isVariantA

    open val isNeedLazySdkInitToBackgroundThread: Boolean by parameter("lazy_initializations_controller", false)

    open val isNeedMainSdkInitToBackgroundThread: Boolean by parameter("initialization_aware_state_machine", false)
}
