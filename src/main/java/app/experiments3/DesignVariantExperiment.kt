/*
 * Design experiment over featureVariants() that carries three settings: a design variant string
 * (default "4") plus aspect ratio and blur toggles that both default to false. The public
 * accessors return these settings unchanged, and isNotVariantA reports any assignment other than
 * A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class DesignVariantExperiment : VariantFeature(
    name = ExperimentKeys.experimentKey.designVariantName(),
    allPossibleVariants = featureVariants()
) {

    private val designVariantSetting: String by parameter("design_variant", "4")
    private val aspectRatioEnabledSetting: Boolean by parameter("aspect_ratio_enabled", false)
    private val blurEnabledSetting: Boolean by parameter("blur_enabled", false)

    /**
     * True only when the aspect_ratio_enabled parameter is true.
     */
    fun isAspectRatioEnabled(): Boolean = aspectRatioEnabledSetting
    fun isNotVariantA(): Boolean = !isVariantA
    fun isBlueEnabled(): Boolean = blurEnabledSetting
    val designVariant: String get() = designVariantSetting
    private companion object

}
