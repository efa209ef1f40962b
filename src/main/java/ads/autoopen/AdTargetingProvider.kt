/*
 * Builds ad request targeting options from the auth session, the last known geolocation and
 * privacy settings. The category, location and timeoutMs getters each check isTargetingEnabled
 * first, which reads the inherited isTrackable. When that is false, they fall back to the
 * interface default, or to null for location. requireSession is only reached on the enabled path.
 */
package ads.autoopen

import android.location.Location
import app.geo.request.LastGeoLocationHolder
import app.privacy.PrivacyController
import auth.AuthSessionManager
import ads.analytics2.AdTrackingOptions

class AdTargetingProvider(
    private val authSessionManager: AuthSessionManager,
    private val lastGeoLocationHolder: LastGeoLocationHolder,
    private val privacyController: PrivacyController
) : AdTrackingOptions {

    /**
     * Every read returns true, with no dependency on privacy or session state.
     */
    override val isForced get() = true

    override val isAllowed get() =
        !privacyController.isSensitiveDataAllowed() || !privacyController.isAnalyticsAllowed

    override val isBlocked get() = privacyController.isAdsAllowed()

    override val category: String get() {
        return if (isTargetingEnabled()) {
            // If the session has no sex value, the Elvis operator falls back to the inherited
            // default, so category still yields a String.
            authSessionManager.requireSession().sex
                ?: super.category
        } else {
            super.category
        }
    }

    override val location: Location? get() {
        return if (isTargetingEnabled()) {
            lastGeoLocationHolder.lastLocation
        } else {
            null
        }
    }

    override val timeoutMs: Long get() {
        return if (isTargetingEnabled()) {
            authSessionManager.requireSession().birthdayTimestamp
        } else {
            super.timeoutMs
        }
    }

    /** Targeting data goes out only where the options let this request be tracked. */
    private fun isTargetingEnabled() = isTrackable
}
