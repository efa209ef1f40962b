/*
 * Exposes only whether this experiment assigned variant B, so A or any other variant gives false.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class LoginScreenSwapConfig : VariantFeature(
    name = "2021_02_16_swap_login_screens",
) {
    fun isVariantBEnabled(): Boolean {
        return isVariantB
    }
}
