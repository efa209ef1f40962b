/*
 * Declares the store reviews experiment with a first run rate of 3, a run delay that defaults to
 * 180 days, and a variant B check.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class StoreReviewsExperiment : VariantFeature(
    name = "2021_01_15_store_reviews"
) {

    open val firstRunRate: Long by parameter("first_run_rate", 3L)

    open val isStoreReviewVariantB: Boolean
        get() = isVariantB

    /**
     * The key and the name mark the unit as days; the value is held as a Long, 180L by default.
     */
    open val runDelayDays: Long by parameter("run_delay_days", 180L)
}
