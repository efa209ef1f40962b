/*
 * Declares the terms-of-service experiment with default variant B and exposes whether variant B is
 * active.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class NewTosExperiment : VariantFeature(
    name = "2022_05_26_new_tos_android",
    defaultVariant = "B"
) {

    open val isTosVariantB: Boolean
        get() = isVariantB
}
