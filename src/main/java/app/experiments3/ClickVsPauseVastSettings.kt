/*
 * Exposes whether this experiment assigned variant B, as an overridable property.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class ClickVsPauseVastSettings : VariantFeature(name = "2021_09_07_click_vs_pause_on_vast_android") {
    open val isVariantBEnabled get() = isVariantB
}
