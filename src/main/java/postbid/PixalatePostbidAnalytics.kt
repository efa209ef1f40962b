package postbid

/**
 * Pixalate's post-bid impression check: the ad analytics report each shown ad to it and put the provider's name
 * beside the fraud sensor's in their event. Bound by AdsModule.providePixalateInfo (off: the no-op).
 */
interface PixalatePostbidAnalytics {
    fun isEnabled(): Boolean

    /** Reports one impression of the app [appBundle] ([deviceInfo], [appName]) filled by the tier [tierName]. */
    fun trackImpression(appBundle: String, deviceInfo: String?, appName: String, tierName: String?)

    /** The name the ad events carry for the check, or null when nothing is reported. */
    fun getProviderName(): String?
}
