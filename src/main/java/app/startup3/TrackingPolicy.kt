/*
 * Tracking counts as disabled whenever the app component's tracking settings report
 * limit-ad-tracking, read fresh on each call.
 */
package app.startup3

import app.fragment.injection.Injector

object TrackingPolicy {

    fun isTrackingEnabled(): Boolean {
        return !isTrackingDisabled()
    }

    @JvmStatic
    fun isTrackingDisabled(): Boolean {
        return Injector.getAppComponent().trackingSettings().isLimitAdTrackingEnabled
    }
}
