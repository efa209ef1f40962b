/*
 * Answers location-permission questions for the injected Context through PermissionUtils. Each
 * property is a getter with no backing field, so the grant state is read again on every access.
 */
package app.location

import javax.inject.Inject
import android.Manifest
import android.content.Context
import app.androidutil.PermissionUtils

class LocationPermissionChecker @Inject constructor(
    private val context: Context,
) {
    private val isCoarseGranted: Boolean
        get() = PermissionUtils.isPermissionGranted(
            context = context,
            permission = Manifest.permission.ACCESS_COARSE_LOCATION,
        )

    private val isCoarseGrantedCompat: Boolean
        get() = PermissionUtils.hasAllPermissions(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

    private val isFineGranted: Boolean
        get() = PermissionUtils.isPermissionGranted(
            context = context,
            permission = Manifest.permission.ACCESS_FINE_LOCATION,
        )

    private val isFineGrantedCompat: Boolean
        get() = PermissionUtils.hasAllPermissions(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

    private val hasFineLocation: Boolean
        get() = isFineGrantedCompat

    private val hasFineOrCoarseLocation: Boolean
        get() = hasFineLocation || isCoarseGrantedCompat

    /**
     * Needs both permissions, checked through isPermissionGranted rather than the
     * hasAllPermissions calls behind hasAnyLocation.
     */
    val hasFineAndCoarseLocation: Boolean
        get() = isFineGranted && isCoarseGranted

    /**
     * True when fine or coarse is granted; coarse is checked only when fine is missing.
     */
    val hasAnyLocation: Boolean
        get() = hasFineOrCoarseLocation
}
