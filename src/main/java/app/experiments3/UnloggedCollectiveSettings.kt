/*
 * Tells whether this experiment placed the user in variant B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class UnloggedCollectiveSettings : VariantFeature(name = "2020_06_29_collective_for_unlogged") {
    open val isVariantBEnabled get() = isVariantB
}
