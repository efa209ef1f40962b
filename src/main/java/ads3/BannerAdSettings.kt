/*
 * Banner ad settings as properties: zero timeout, disabled and empty placement unless overridden.
 */
package ads3

interface BannerAdSettings {
    val timeoutMillis: Long get() = 0L
    val isEnabled: Boolean get() = false

    val placementId: String get() = ""
}
