package ads3

// Extended ad configuration
interface ExtendedAdConfig  {
    // Default timeout value in milliseconds for ad operations
    val timeoutMillis: Long
        get() = 0

    // Indicates whether ad functionality is enabled
    val isEnabled: Boolean
        get() = false

    // Client key provided by the ad network
    val clientKey: String
        get() = ""

    // Delay in milliseconds before retrying a failed ad load operation
    val retryDelayMillis: Long
        get() = 0

    // Default ad unit ID used when requesting ads
    val adUnitId: String
        get() = ""

    // Maximum age in milliseconds for cached ads
    val maxAgeMillis: Long
        get() = 0

    // Default placement identifier for ads
    val placement: String
        get() = ""
}
