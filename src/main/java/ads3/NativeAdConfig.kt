/*
 * Native placement settings exposed as AdConfigFallback properties: enabled, the placement name as
 * clientKey, and a 40000 ms timeout.
 */
package ads3

internal object NativeAdConfig : AdConfigFallback {
    private const val enabled = true
    private const val extraEnabled = true
    private const val placementName = "android_xshorts_native_with_facebook_prod"

    override val timeoutMillis: Long = 40000
    override val isEnabled: Boolean get() = enabled
    override val clientKey: String get() = placementName
}
