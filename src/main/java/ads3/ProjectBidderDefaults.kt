package ads3

/**
 * The project's local defaults of the in-house bidding slots that DefaultSdkComponentFactory hands
 * to BrareRoConfigProvider and that have no config object of their own: on, with the 40 s bid
 * lifetime of the other slots, until the remote settings say otherwise. Network ids are
 * placeholders, as in DefaultAppAdConfig.
 */
private const val BID_LIFETIME_MILLIS = 40000L

/** Appodeal banner: seller id and bid lifetime. */
internal object ProjectSellerConfig : SellerConfig {
    override fun getDelay(): Long = BID_LIFETIME_MILLIS
    override fun getSellerId(): String = "YOUR_SELLER_ID"
}

/** Appodeal comments MREC: seller id and bid lifetime. */
internal object ProjectSellerDefaults : SellerDefaults {
    override fun getDelay(): Long = BID_LIFETIME_MILLIS
    override fun getSellerId(): String = "YOUR_SELLER_ID"
}

/** Prebid native in comments: config id and bid lifetime. */
internal object ProjectAdSettings2 : AdSettings2 {
    override fun getTimeoutMillis(): Long = BID_LIFETIME_MILLIS
    override fun isEnabled(): Boolean = true
    override fun getPlacementId(): String = "YOUR_PLACEMENT_ID"
}

/** Smaato banner: publisher id (name), ad space id (description) and bid lifetime. */
internal object ProjectExperimentDefaults : ExperimentDefaults {
    override fun getDurationMillis(): Long = BID_LIFETIME_MILLIS
    override fun isEnabled(): Boolean = true
    override fun getName(): String = "YOUR_PUBLISHER_ID"
    override fun getDescription(): String = "YOUR_ADSPACE_ID"
}

/** Smaato native MREC: publisher id (host), ad space id (region) and bid lifetime (interval). */
internal object ProjectRemoteDefaults : RemoteDefaults {
    override fun getIntervalMillis(): Long = BID_LIFETIME_MILLIS
    override fun isVerbose(): Boolean = true
    override fun getHost(): String = "YOUR_PUBLISHER_ID"
    override fun getRegion(): String = "YOUR_ADSPACE_ID"
}
