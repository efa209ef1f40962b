/*
 * Disables banner hiding for every variant of its fixed-name experiment except A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class NoHideBannerExperiment : VariantFeature("2024_08_28_no_hide_banner") {

    val isBannerHideDisabled: Boolean
        get() = !isVariantA
}
