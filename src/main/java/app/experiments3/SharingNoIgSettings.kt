/*
 * Exposes true for every variant except B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class SharingNoIgSettings : VariantFeature("2021_04_30_sharing_no_ig") {
    open val isNotVariantB: Boolean
        get() = !isVariantB
}
