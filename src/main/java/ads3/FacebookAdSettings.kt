/*
 * Facebook ad settings adding an app id; all members default to zero, false or empty.
 */
package ads3

interface FacebookAdSettings {
    val timeoutMillis: Long get() = 0L
    val isEnabled: Boolean get() = false

    val appId: String get() = ""

    val placementId: String get() = ""
}
