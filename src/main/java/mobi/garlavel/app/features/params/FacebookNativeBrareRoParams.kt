/*
 * Facebook native ad settings whose enabled state, app id, placement id and bid lifetime defaults
 * come from an injected FacebookAdSettings, each exposed as a named parameter.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.MediationConfigKeys
import ads3.FacebookAdSettings
import mobi.garlavel.app.settings.entities.FeatureParams

class FacebookNativeBrareRoParams(
    private val default: FacebookAdSettings
) : FeatureParams(
    id = MediationConfigKeys.Key.facebookNativeBrareRo(),
    defaultEnabled = default.isEnabled
) {

    val activated: Boolean by parameter(
        paramName = ACTIVATED,
        defaultValue = true
    )

    val appId: String by parameter(
        paramName = APP_ID,
        defaultValue = default.appId
    )

    val placementId: String by parameter(
        paramName = PLACEMENT_ID,
        defaultValue = default.placementId
    )

    val bidLifeTimeMillis: Long by parameter(
        paramName = BID_LIFETIME,
        defaultValue = default.timeoutMillis
    )

    override val isEnabled: Boolean get() {
        // activated must be true. Beyond that, either the injected default or the base flag is
        // enough: activated=true, default off and base on gives true.
        return activated && (default.isEnabled || super.isEnabled)
    }

    companion object {
        const val ACTIVATED = "activated"
        const val APP_ID = "app_id"
        const val PLACEMENT_ID = "placement_id"
        const val BID_LIFETIME = "bid_lifetime"
    }

}
