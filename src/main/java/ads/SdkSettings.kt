package ads

object SdkSettings {

    /**
     * The default delays are 1 s, 3 s, 5 s, 25 s, 1 min and 5 min.
     */
    private val defaultRetryDelays = listOf(
        1_000L,
        3_000L,
        5_000L,
        25_000L,
        60_000L,
        5 * 60_000L,
    )

    @JvmStatic var initialized = false

    /** The start-up reads the flag under this name before it sets the consent switch. */
    val isInitialized: Boolean
        get() = initialized
    @JvmStatic var consentGiven = false
    @JvmStatic var geoEdgeEnabled = false
    @JvmStatic var showBlockedAd = false
    @JvmStatic var primaryGeoEdgeSettings: GeoEdgeSettings? = null
    @JvmStatic var secondaryGeoEdgeSettings: GeoEdgeSettings? = null
    @JvmStatic var sdkEnabled = false
    @JvmStatic var lastRequestTime = 0L
    @JvmStatic var appKey: String? = null
    @JvmStatic var userId: String? = null
    @JvmStatic var deviceId: String? = null
    @JvmStatic var retryDelays: List<Long> = defaultRetryDelays
    @JvmStatic var minDelayMs: Long = 500L
    @JvmStatic var maxDelayMs: Long = 1000L
    /**
     * 26214400 bytes is 25 MiB.
     */
    @JvmStatic var maxFileSize: Long = 26214400

    @JvmStatic var bannerEnabled = false
    @JvmStatic var rewardedEnabled = false

    /** The bidding adapters read it as a call when they label their tiers. */
    fun isRewardedEnabled(): Boolean = rewardedEnabled
    @JvmStatic var nativeEnabled = false
    @JvmStatic var debugEnabled = false
    @JvmStatic var testModeEnabled = false
    @JvmStatic var interstitialEnabled = false
    @JvmStatic var logEnabled = false

    var userAgentProvider: () -> String? = { null }
    @JvmStatic var appVersion: String = ""

    @JvmStatic var adsEnabled = false
    @JvmStatic var videoEnabled = false
    @JvmStatic var privacyEnabled = false
    /**
     * Each timeout defaults to 6 seconds, in milliseconds.
     */
    @JvmStatic var connectTimeoutMs = 6_000L
    @JvmStatic var readTimeoutMs = 6_000L
    @JvmStatic var writeTimeoutMs = 6_000L

    /** The write timeout kept when no experiment sets a custom one. */
    const val defaultWriteTimeoutMs = 6_000L

    @JvmStatic var advertisingId = ""
    @JvmStatic var bundleId = ""
    @JvmStatic var sessionId = ""
    @JvmStatic var region = ""
}
