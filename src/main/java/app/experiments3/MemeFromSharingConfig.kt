/*
 * Exposes only whether this experiment assigned variant B, so A or any other variant gives false.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class MemeFromSharingConfig : VariantFeature(
    name = "2021_03_01_add_meme_from_sharing"
) {
    fun isVariantBEnabled(): Boolean {
        return isVariantB
    }
}
