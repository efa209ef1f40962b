/*
 * Each failure gets a fixed number and a readable text. The text is private and is reached only
 * through toString, so printing a constant shows its message. Reading code gives the number.
 */
package app.ads.errors

/**
 * The mediation's failure codes for banner and native adapters; [code] is the number written to logs and reports.
 */
enum class AdErrorCode(val code: Int, private val message: String) {
    /**
     * Codes are given explicitly and run 0 to 16 in declaration order. Inserting a constant
     * therefore needs a new number stated by hand; moving a constant does not change its code,
     * only its ordinal.
     */
    NO_FILL(0, "No ads found."),
    NETWORK_NO_FILL(1, "Third-party network failed to provide an ad."),
    NETWORK_INVALID_STATE(2, "Third-party network failed due to invalid internal state."),
    NETWORK_EXPIRED(3, "The ad expired before it was shown."),
    NETWORK_TIMEOUT(4, "Third-party network failed to respond in a timely manner."),
    SERVER_ERROR(5, "Unable to connect to the ad server."),
    NO_CONNECTION(6, "No internet connection detected."),
    ADAPTER_NOT_FOUND(7, "Unable to find the adapter."),
    ADAPTER_CONFIGURATION_ERROR(8, "The adapter was configured incorrectly."),
    MISSING_AD_UNIT_ID(9, "Unable to make the request without an ad unit id."),
    CANCELLED(10, "The ad request was cancelled."),
    CACHE_LIMIT_REACHED(11, "Too many ads are cached."),
    BACKOFF_ERROR(12, "Ad requests are backed off after earlier failures."),
    AGE_RESTRICTED(13, "Ads are restricted for this user's age."),
    AD_SHOW_ERROR(14, "The ad failed to show."),
    INTERNAL_ERROR(15, "An internal error occurred."),
    UNSPECIFIED(16, "Unspecified error.");

    /**
     * String templates and logs print the message, so NO_FILL appears as "No ads found." rather
     * than "NO_FILL". The enum's name property still gives the constant's name.
     */
    override fun toString(): String = message
}
