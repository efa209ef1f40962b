/*
 * Fixed VAST video ad settings: enabled with caching on, a 40000 ms (40 s) timeout and a duration
 * window of 320 to 480 s.
 */
package ads3

internal object VastVideoAdConfig : VideoAdConfig {
    private const val enabled = true
    /**
     * Three key names in one comma-separated string, each ending in a colon, with splitting left
     * to callers.
     */
    private const val cacheKeyNames = "hb_cache_host:,hb_cache_path:,hb_cache_id:"
    private const val placementName = "android_xshorts_vast_prod"
    private const val maxDurationSeconds: Long = 480
    /**
     * Format template with three %s slots filled in order, where the first two are joined with
     * nothing between them.
     */
    private const val urlTemplate = "https://%s%s?uuid=%s"
    private const val cacheEnabled = true
    private const val timeoutMillis: Long = 40000
    private const val minDurationSeconds: Long = 320

    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun isEnabled(): Boolean = enabled
    override fun getPlacementName(): String = placementName
    override fun isCacheEnabled(): Boolean = cacheEnabled
    override fun getMaxDurationSeconds(): Long = maxDurationSeconds
    override fun getUrlTemplate(): String = urlTemplate
    override fun getMinDurationSeconds(): Long = minDurationSeconds
    override fun getCacheKeyNames(): String = cacheKeyNames
}
