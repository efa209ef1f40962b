package notificationpermission

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics4.AnalyticsEventSender
import app.androidutil.PermissionUtils
import javax.inject.Inject

/**
 * Asks, from the main screen, for the notifications permission (Android 13+) when the notifications
 * screen experiment is on: once per activity, on the first resume that finds the permission missing.
 * [init] must run in onCreate, as the permission request is registered there.
 */
class NotificationsScreenPermissionHelper @Inject constructor() {

    private var activity: ComponentActivity? = null
    private var analytics: AnalyticsEventSender? = null
    private var launcher: ActivityResultLauncher<String>? = null
    private var isScreenEnabled = false
    private var isRequested = false

    fun init(activity: ComponentActivity, analytics: AnalyticsEventSender, isScreenEnabled: Boolean) {
        this.activity = activity
        this.analytics = analytics
        this.isScreenEnabled = isScreenEnabled
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    }

    fun onResume() {
        val activity = activity ?: return
        if (!isScreenEnabled || isRequested || PermissionUtils.hasNotificationPermission(activity)) return
        isRequested = true
        analytics?.trackPermissionRequested()
        launcher?.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
