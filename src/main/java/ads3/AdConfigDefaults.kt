package ads3

// Default values for ad configuration
interface AdConfigDefaults {
    // Default timeout value in milliseconds for ad operations
    val timeoutMillis: Long
        get() = 0

    // Indicates whether ad functionality is enabled
    val isEnabled: Boolean
        get() = false

    // Client key provided by the ad network
    val clientKey: String
        get() = ""
}
