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

    override fun isForced() = true

    override fun isAllowed() =
        !privacyController.isSensitiveDataAllowed() || !privacyController.isAnalyticsAllowed

    override fun isBlocked() = privacyController.isAdsAllowed

    /**
     * Falls back to the default category when targeting is off or the session has no category.
     * requireSession() is only reached while targeting is enabled.
     */
    override fun getCategory(): String {
        return if (isTargetingEnabled()) {
            authSessionManager.requireSession().category
                ?: super.getCategory()
        } else {
            super.getCategory()
        }
    }

    /**
     * The last known location is shared only while targeting is enabled; otherwise this is null.
     */
    override fun getLocation(): Location? {
        return if (isTargetingEnabled()) {
            lastGeoLocationHolder.location
        } else {
            null
        }
    }

    override fun getTimeoutMs(): Long {
        return if (isTargetingEnabled()) {
            authSessionManager.requireSession().timeoutMs
        } else {
            super.getTimeoutMs()
        }
    }
}
