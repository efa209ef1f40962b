package app.billing2

/**
 * A null expOfferId returns false at once, even when the list holds an offer whose offerId is
 * null.
 */
fun List<SubscriptionOfferDetails>.containsOfferId(expOfferId: String?): Boolean {
    if (expOfferId == null) return false
    return any { it.offerId == expOfferId }
}
