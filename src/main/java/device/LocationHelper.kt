/*
 * Returns the device's last known location, or its latitude and longitude as Float, on demand and
 * without caching. Each read of lastLocation checks the geo tracking setting and needs
 * locationManager and applicationContext to have been set beforehand. It uses the passive provider
 * when fine permission is granted and that provider is enabled. Failing that, it uses the network
 * provider under coarse or fine permission, and otherwise returns null. A SecurityException from
 * the manager is logged and turned into null.
 */
package device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import app.tagging.RtbLog
import app.tagging.Tagged
import java.lang.ref.WeakReference
import settings.SdkSettings

/**
 * Provides access to the user's location via [LocationManager].
 * Depending on granted permissions, tries to use fine or coarse location.
 */
object LocationHelper : Tagged {

    override val tag: String
        get() = "RTBGeoHelper"

    /**
     * Stays null until assigned from outside; while it is null, lastLocation logs and returns
     * null.
     */
    @JvmField
    var locationManager: LocationManager? = null

    /**
     * Must be assigned before lastLocation gets past the tracking and manager checks. Reading it
     * unassigned throws UninitializedPropertyAccessException, which the SecurityException handler
     * does not catch. A cleared reference counts as no permission.
     */
    lateinit var applicationContext: WeakReference<Context>

    /**
     * Latitude of the last known location.
     */
    val latitude: Float?
        get() {
            // Reads lastLocation once, so the null check and the value come from the same fix;
            // near 55 degrees a Float can only step by about 0.0000038 degrees.
            val location = lastLocation
            return location?.let {
                (it.latitude).toFloat()
            }
        }

    /**
     * Longitude of the last known location.
     */
    val longitude: Float?
        get() {
            val location = lastLocation
            return location?.let {
                (it.longitude).toFloat()
            }
        }

    val lastLocation: Location?
        get() {
            if (!SdkSettings.isGeoTrackingEnabled) {
                if (RtbLog.isLoggable(2)) {
                    RtbLog.log(2, RtbLog.format(this, "Geo tracking disabled."))
                }
                return null
            }
            val manager = locationManager
            if (manager == null) {
                if (RtbLog.isLoggable(6)) {
                    RtbLog.log(6, RtbLog.format(this, "Location Manager not initialized"))
                }
                return null
            }
            return try {
                val accessFineLocation =
                        applicationContext.get()?.let {
                            PackageManager.PERMISSION_GRANTED ==
                                    it.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        } ?: false
                // Fine location permission also allows the coarse provider
                val accessCoarseLocation = accessFineLocation ||
                        applicationContext.get()?.let {
                            PackageManager.PERMISSION_GRANTED ==
                                    it.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        } ?: false
                // Fine permission prefers the passive provider; if that provider is disabled, the
                // coarse branch below still applies.
                val res = if (accessFineLocation
                        && manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                    if (RtbLog.isLoggable(2)) {
                        RtbLog.log(2, RtbLog.format(this, "Accessing fine location."))
                    }
                    manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)

                } else if (accessCoarseLocation
                        && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (RtbLog.isLoggable(2)) {
                        RtbLog.log(2, RtbLog.format(this, "Accessing coarse location."))
                    }
                    manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

                } else {
                    if (RtbLog.isLoggable(2)) {
                        RtbLog.log(2, RtbLog.format(this, "No location permissions granted."))
                    }
                    null
                }
                res
            } catch (ex: SecurityException) {
                if (RtbLog.isLoggable(6)) {
                    RtbLog.log(6, RtbLog.format(this, "Error obtaining location: ${ex.message}"))
                }
                if (RtbLog.isLoggable(2)) {
                    RtbLog.log(2, RtbLog.format(this, "Failed to obtain location."))
                }
                null
            }
        }
}
