/*
 * Featured-item experiment: position, delay in seconds, period in hours and file URL come from
 * remote parameters, each with a default.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class FeaturedSettings : VariantFeature(FEATURE_KEY) {

    open val showAtPosition by parameter("v_c", 12L)

    open val showDelaySeconds by parameter("d_s", 1L)

    open val periodHours by parameter("p_h", 72L)

    open val fileUrl by parameter("u_l", "")

    private companion object {
        const val FEATURE_KEY = "2023_07_25_featured_android"
    }

    /**
     * On for any variant except A.
     */
    open val isExpEnabled: Boolean
        get() = !isVariantA
}
