/*
 * Menu badge flag that is true only when the assigned variant is B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class MenuBadgeExperiment : VariantFeature(
    name = "2020_12_01_menu_badge"
) {
    fun isMenuBadgeEnabled(): Boolean = isVariantB
}
