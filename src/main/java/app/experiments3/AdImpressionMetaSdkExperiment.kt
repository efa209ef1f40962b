/*
 * Declares the variant feature "ad_impression_meta_sdk_android" with one Double threshold
 * parameter and treats every variant except A as enabled.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class AdImpressionMetaSdkExperiment : VariantFeature(
    name = "ad_impression_meta_sdk_android"
) {

    open val revenueThreshold: Double by parameter("revenue_threshold", 0.0)

    fun isExpEnabled(): Boolean = !isVariantA
}
