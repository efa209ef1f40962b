/*
 * Reads n_views, which defaults to 10, and an endpoint string, which defaults to empty, for this
 * experiment. isNotVariantA inverts isVariantA.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class EvleLioSettings : VariantFeature("2022_06_06_poll_popup") {

    fun isNotVariantA() = !isVariantA

    val showAtPostition: Long by parameter(
        "n_views",
        10
    )
    val url : String by parameter("endpoint", "")

}
