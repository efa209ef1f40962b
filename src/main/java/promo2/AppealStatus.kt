package promo2

/**
 * The source that says whether content ads are on for this user now; [ContentAdsCriterionImpl]
 * compares its answers over time to know when a screen must be rebuilt. (The ads module names the
 * same source adsdisable.AdsCriterionApi.)
 */
fun interface AppealStatus {
    fun isEnabled(): Boolean
}
