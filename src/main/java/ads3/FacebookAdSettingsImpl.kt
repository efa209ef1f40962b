/*
 * File-private singleton that turns Facebook ads on with a 120000 ms (two-minute) timeout and
 * fixed ids.
 */
package ads3

private object FacebookAdSettingsImpl : FacebookAdSettings {
    override val isEnabled = true

    override val appId = "YOUR_FACEBOOK_APP_ID"

    override val timeoutMillis: Long = 120000L

    override val placementId: String = "YOUR_FACEBOOK_APP_ID_YOUR_PLACEMENT_ID"
}
