/*
 * Wraps Android permission checks. Grant lookups go through ContextCompat, and the
 * version-dependent checks ask AndroidVersion first, so a permission that does not apply on the
 * running API level counts as satisfied.
 */
package app.androidutil

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    /**
     * Returns true whenever the system says no rationale should be shown, so the answer depends on
     * the activity's earlier request history.
     */
    fun isPermissionPermanentlyDenied(activity: Activity, permission: String): Boolean {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Both arguments are force-unwrapped, so a null context or permission throws
     * NullPointerException instead of returning false.
     */
    fun isPermissionGranted(context: Context?, permission: String?): Boolean {
        return ContextCompat.checkSelfPermission(context!!, permission!!) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasAllPermissions(context: Context, vararg permissions: String): Boolean {
        // Compares against the permissions declared in the manifest, not the granted ones. Returns
        // false when none are declared, and an empty vararg returns true once any are declared.
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions
        val permissionsList = requestedPermissions?.toList() ?: return false
        return permissionsList.containsAll(permissions.toList())
    }

    @JvmStatic
    val writeStoragePermission: String
        get() = Manifest.permission.WRITE_EXTERNAL_STORAGE

    @JvmStatic
    fun hasWriteStoragePermission(context: Context?): Boolean {
        return if (AndroidVersion.isQOrHigher()) {
            true
        } else {
            isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun hasNotificationPermission(context: Context): Boolean {
        return !AndroidVersion.isAndroid13OrHigher() || isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS)
    }
}
