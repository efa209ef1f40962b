package ads3

/**
 * Every member has a default, so implementers override only what they need; unoverridden strings
 * are empty and the timeout is 0.
 */
interface AdConfig {
    // Default timeout value in milliseconds for ad operations
    val timeoutMillis: Long
        get() = 0

    // Indicates whether ads are enabled
    val isEnabled: Boolean
        get() = false

    // Client key provided by the ad network
    val clientKey: String
        get() = ""

    // Raw config JSON
    val configJson: String
        get() = ""

    // App ID for the ad network
    val appId: String
        get() = ""
}
