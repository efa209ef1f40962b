/*
 * Lookup helpers that take the first entry whose productId equals offerId and return one of its
 * fields.
 */
package billing.experiment

/**
 * Returns null when nothing matches or the match has no duration; a null offerId never matches,
 * because productId is non-null.
 */
fun List<ExperimentInApp>.findOfferDuration(offerId: String?): String? {
    return this.find { it.productId == offerId }?.duration
}

fun List<ExperimentInApp>.findOfferProductId(offerId: String?): String? {
    return this.find { it.productId == offerId }?.productId
}

fun List<ExperimentInApp>.findOfferInAppType(offerId: String?): String? {
    return this.find { it.productId == offerId }?.inAppType
}
