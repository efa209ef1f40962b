package mobi.garlavel.billing.subscriptions

/**
 * Billing period of a subscription plan; [value] is the code the backend sends in the user's
 * premium info and the one the paywalls and trackers compare against.
 */
enum class Period(val value: String) {
    WEEK("week"),
    MONTH("month"),
    YEAR("year");

    fun code(): String = value
}
