/*
 * Interstitial ad settings under AdExperimentNames.INTERSTITIAL_AD: an ad unit id that is empty
 * unless configured, a load timeout that defaults to 10_000 ms, and a not-variant-A check.
 */
package app.experiments3

import adexperiments.AdExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class InterstitialAdConfig : VariantFeature(
    name = AdExperimentNames.INTERSTITIAL_AD
) {

    open val adUnit: String by parameter(PARAM_AD_UNIT, "")

    /**
     * The property name and its key differ: loadAdTimeout reads "interstitial_timeout".
     */
    open val loadAdTimeout: Long by parameter(PARAM_LOAD_AD_TIMEOUT, DEFAULT_AD_LOAD_TIMEOUT)

    open val isNotVariantA: Boolean
        get() = !isVariantA

    /**
     * The companion is private, so its keys and default cannot be used outside this class.
     */
    private companion object {
        const val PARAM_AD_UNIT = "ad_unit"
        const val PARAM_LOAD_AD_TIMEOUT = "interstitial_timeout"

        const val DEFAULT_AD_LOAD_TIMEOUT = 10_000L
    }
}
