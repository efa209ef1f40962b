/*
 * Turns deeplinks on only when its fixed-name experiment assigns variant B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class DeeplinkInFeaturedExperiment : VariantFeature("2021_07_15_deeplink_in_featured_2") {

    val isDeeplinkEnabled: Boolean
        get() = isVariantB
}
