package ads.analytics2

/**
 * Describes an ad request.
 */
interface AdRequestInfo {

    /**
     * The ad network through which ad content will be delivered.
     */
    val network: String

    /**
     * The ad placement site.
     */
    val placement: String

    /**
     * The ad unit ID.
     */
    val adUnitId: String

    /**
     * The size of the banner ad, written as "WIDTHxHEIGHT".
     */
    val size: String

    /**
     * The format of the ad request.
     */
    val format: String

    /**
     * The unique transaction ID associated with the ad request.
     */
    val transactionId: String

    /**
     * The unique creative ID associated with the ad request.
     */
    val creativeId: String

    /**
     * Determines if this instance is valid.
     */
    fun isValid(): Boolean {
        // Every field except size only needs to be non-empty; size must also split into exactly
        // two integers.
        return network.isNotEmpty()
            && placement.isNotEmpty()
            && adUnitId.isNotEmpty()
            && format.isNotEmpty()
            && transactionId.isNotEmpty()
            && creativeId.isNotEmpty()
            && isValidSize(size)
    }

    private fun isValidSize(dimensionStr: String): Boolean {
        return try {
            // For example "320x50" gives [320, 50] and passes. "320" gives one part and fails.
            // "320X50" and "320x" throw NumberFormatException and also fail, since the split is
            // case-sensitive.
            val dimensions = dimensionStr.split('x').map { it.toInt() }
            dimensions.size == 2
        } catch (e: NumberFormatException) {
            false
        }
    }
}
