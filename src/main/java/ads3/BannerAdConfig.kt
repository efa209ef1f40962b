/*
 * Fixed banner placement settings: enabled, a constant placement name and a 40000 ms (40 s)
 * timeout.
 */
package ads3

internal object BannerAdConfig : AdPlacementConfig {
    private const val enabled = true
    private const val placementName = "android_xshorts_300_250_prod"
    private const val timeoutMillis: Long = 40000

    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun isEnabled(): Boolean = enabled
    override fun getPlacementName(): String = placementName
}
