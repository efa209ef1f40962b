/*
 * Reports whether the assigned variant of this experiment is B.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class InappBoostMemeSettings : VariantFeature(name = "2019_06_20_inapp_boost_meme_2") {
    open val isVariantBEnabled get() = isVariantB
}
