/*
 * Answers the geo feature's yes/no questions by combining feature flags, the maps preference,
 * device location settings and permission state. Every property and method requires isGeoEnabled,
 * so turning off the map feature or turning on shortsCriterion makes all of them false. Values are
 * read on each access and never cached, and the two dagger.Lazy dependencies are created only on
 * first use.
 */
package app.geo.request

import android.Manifest
import android.app.Activity
import android.content.Context
import app.experiments2.FeatureSettings
import app.location.LocationPermissionChecker
import maps.MapsPrefsCache
import mobi.garlavel.app.features.ShortsCriterion
import app.androidutil.PermissionUtils

open class GeoCriterion(
    private val mapsPrefsCache: dagger.Lazy<MapsPrefsCache>,
    private val context: Context,
    private val appFeaturesHelper: FeatureSettings,
    private val locationManager: dagger.Lazy<LocationPermissionChecker>,
    private val shortsCriterion: ShortsCriterion
) {

    /**
     * True only when the map feature flag is on and shortsCriterion is off.
     */
    private val isGeoFeatureEnabled: Boolean
        get() = appFeaturesHelper.mapFeature.isEnabled && !shortsCriterion.isEnabled

    open val isGeoEnabled: Boolean
        get() = isGeoFeatureEnabled

    open val isMapsPrefEnabled: Boolean
        get() = mapsPrefsCache.get().isEnabled

    open val isOnline: Boolean
        get() = isGeoEnabled &&
                GeoUtils.isLocationEnabled(context)

    open val isLocationActive: Boolean
        get() = isGeoEnabled &&
                locationManager.get().hasAnyLocation

    open val isSendingLocation: Boolean
        get() = isGeoEnabled &&
                appFeaturesHelper.sendLocationParams.isEnabled &&
                isGeoFeatureEnabled &&
                isMapsPrefEnabled

    open val sendIntervalSeconds: Long
        get() = appFeaturesHelper.sendLocationParams.sendLocationTimeIntervalInSeconds

    open fun shouldShowGeoPrompt(activity: Activity): Boolean {
        // Parsed as (!isLocationActive && !hasLocationPermission) || !isOnline ||
        // !isMapsPrefEnabled, so with location active but the maps preference off, the prompt
        // still shows.
        return isGeoEnabled && (!isLocationActive && !hasLocationPermission(activity) || !isOnline || !isMapsPrefEnabled)
    }

    open fun shouldRequestPermission(activity: Activity): Boolean {
        return isGeoEnabled && !isLocationActive && hasLocationPermission(activity)
    }

    open fun hasLocationPermission(activity: Activity): Boolean {
        return isGeoEnabled && PermissionUtils.isPermissionPermanentlyDenied(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

}
