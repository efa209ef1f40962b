/*
 * Turns ask-to-smile on only for variant B, with VariantFeature.askToSmileDefault() passed as the
 * default.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class AskToSmileExperiment : VariantFeature("2020_08_12_ask_to_smile_2", default = VariantFeature.askToSmileDefault()) {

    fun isAskToSmileEnabled() = isVariantB

}
