package ads3

/**
 * 40000 ms is a 40 s timeout; the placement name is exposed as getClientKey.
 */
internal object NativeAdConfig : AdConfigFallback {
    private const val enabled = true
    private const val extraEnabled = true
    private const val placementName = "android_xshorts_native_with_facebook_prod"
    private const val timeoutMillis: Long = 40000

    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun isEnabled(): Boolean = enabled
    override fun getClientKey(): String = placementName
}
