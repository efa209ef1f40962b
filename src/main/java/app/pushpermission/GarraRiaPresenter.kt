/*
 * Asks for the notification permission when a gallery position reaches the gate's trigger and
 * reports the outcome to analytics. onPositionChanged leads to requestNotificationPermission,
 * which launches the system request, logs a view and marks the gate shown. The launcher's result
 * then arrives in popupNotificationsPermissionStateChangedTiramisu, which logs granted or failed
 * and removes a stored prefs key.
 */
package app.pushpermission

import analytics.AnalyticsLogger
import android.Manifest.permission.POST_NOTIFICATIONS
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import cache.PrefsEditor
import mobi.garlavel.gallery_new.NewGalleryFragment
import garraria.GarraRiaGate

public class GarraRiaPresenter(
    private val fragment: NewGalleryFragment,
    private val analyticsTracker: AnalyticsLogger,
    private val garraRiaShouldShowManager: GarraRiaGate,
    private val prefs: PrefsEditor,
) : PositionListener {

    /**
     * Registered while the presenter is constructed, because the Activity Result API only allows
     * registering early in the fragment's lifecycle.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ::popupNotificationsPermissionStateChangedTiramisu,
        )

    override fun onPositionChanged(position: Int) {
        if (!garraRiaShouldShowManager.isReminderEnabled()) {
            return
        }

        // Positions arrive zero-based. With a trigger of 3, the request fires when position 2 is
        // reported.
        val actualPosition: Int = position + 1
        if (actualPosition == garraRiaShouldShowManager.getTriggerPosition()) {
            requestNotificationPermission()
        }
    }

    private fun requestNotificationPermission() {
        // The request is only launched when the system allows showing a rationale.
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), POST_NOTIFICATIONS)) {
            permissionLauncher.launch(POST_NOTIFICATIONS)
            // The with block brings the extension functions into scope on analyticsTracker.
            with(PushPermissionAnalytics) {
                analyticsTracker.trackPermissionViewed()
            }
            garraRiaShouldShowManager.markShown()
        }
    }

    public fun popupNotificationsPermissionStateChangedTiramisu(isGranted: Boolean) {
        if (isGranted) {
            with(PushPermissionAnalytics) {
                analyticsTracker.trackPermissionGranted()
            }
        } else {
            with(PushPermissionAnalytics) {
                analyticsTracker.trackPermissionFailed()
            }
        }

        // Runs after either outcome, removing the stored last-shown time.
        prefs.remove2(key = "PUSH_REMINDER_POPUP_LAST_SHOWN_TIME")
    }
}
