/*
 * Prebid user agent flag over the default variants, on only for variant B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class PrebidUaExperiment : VariantFeature(
    name = "2022_06_16_prebid_ua_as_in_fs",
    allPossibleVariants = defaultVariants()
) {
    fun isPrebidUaEnabled(): Boolean = isVariantB
}
