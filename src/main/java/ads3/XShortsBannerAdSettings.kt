package ads3

internal object XShortsBannerAdSettings : BannerAdSettings {
    /**
     * 40000 ms is a 40-second timeout.
     */
    override val timeoutMillis: Long = 40000L

    override val isEnabled = true

    override val placementId: String = "android_xshorts_320_50_prod"
}
