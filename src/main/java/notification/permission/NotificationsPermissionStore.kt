/*
 * Handles the notifications screen's intents by writing choices to preferences and emitting
 * effects, which the reducer turns into state flags. Choosing a frequency checks the real
 * POST_NOTIFICATIONS permission on Android 13 and newer. On older versions it consults the choice
 * stored earlier. Allowing or prohibiting saves that choice and finishes the screen.
 */
package notification.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import ads.state.AdStateProvider
import cache.PrefsEditor
import mvi.BaseExecutor
import notificationsdomain.PostNotificationsPermissionState

internal class NotificationsPermissionStore(
    coroutinesDispatchersProvider: AdStateProvider,
    private val prefs: PrefsEditor,
    private val applicationContext: Context,
) : BaseExecutor<NotificationsScreenStore.Intent, Unit, NotificationsScreenStore.State, NotificationsScreenStore.Effect, Unit>(
    fallbackState = coroutinesDispatchersProvider.fallbackState
) {

    companion object {

        /**
         * The permission constant exists only from API 33, hence the lint suppression; it is read
         * only inside the SDK check in requestPermission.
         */
        @SuppressLint("InlinedApi")
        private const val PERMISSION_POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS

        private const val PREF_POST_NOTIFICATIONS_PERMISSION_STATE = "PREF_POST_NOTIFICATIONS_PERMISSION_STATE"

        private const val PREF_IS_NOTIFICATIONS_FREQUENCY_CHOSEN = "PREF_IS_NOTIFICATIONS_FREQUENCY_CHOSEN"
    }

    private fun getPermissionState(): PostNotificationsPermissionState {
        val stateRawId = prefs.getInt(
            PREF_POST_NOTIFICATIONS_PERMISSION_STATE,
            PostNotificationsPermissionState.NOT_GRANTED.ordinal
        )

        // Falls back to NOT_GRANTED both when nothing is stored and when fromId returns null for
        // the stored number.
        return PostNotificationsPermissionState.fromId(stateRawId)
            ?: return PostNotificationsPermissionState.NOT_GRANTED
    }

    private fun requestPermission() {
        // Written before any branch, so the flag is set even when the screen finishes at once.
        prefs.putBoolean(
            key = PREF_IS_NOTIFICATIONS_FREQUENCY_CHOSEN,
            value = true
        )

        // Example: on API 33 with the permission already granted, the screen just finishes;
        // without it, the system request is flagged. Below API 33 the stored state decides, and
        // only NOT_GRANTED leads to the in-app request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val areNotificationsEnabled = ContextCompat.checkSelfPermission(
                applicationContext,
                PERMISSION_POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (areNotificationsEnabled) {
                dispatch(
                    NotificationsScreenStore.Effect.FeatureShouldBeFinished
                )
            } else {
                dispatch(
                    NotificationsScreenStore.Effect.RequestPostNotificationsPermissionTiramisu
                )
            }
        } else {
            when (getPermissionState()) {
                PostNotificationsPermissionState.NOT_GRANTED -> dispatch(
                    NotificationsScreenStore.Effect.RequestPostNotificationsPermissionFake
                )

                PostNotificationsPermissionState.GRANTED,
                PostNotificationsPermissionState.DENIED -> dispatch(
                    NotificationsScreenStore.Effect.FeatureShouldBeFinished
                )
            }
        }
    }

    private fun savePermissionState(state: PostNotificationsPermissionState) {
        // Stores the enum ordinal, so reordering PostNotificationsPermissionState changes what
        // values saved earlier mean.
        prefs.putInt(
            PREF_POST_NOTIFICATIONS_PERMISSION_STATE,
            state.ordinal
        )
    }

    override fun handleIntent(
        intent: NotificationsScreenStore.Intent
    ) = when (intent) {
        is NotificationsScreenStore.Intent.OnNotificationsFrequencyIsChosen -> {
            requestPermission()
        }

        is NotificationsScreenStore.Intent.AllowNotifications -> {
            savePermissionState(
                state = PostNotificationsPermissionState.GRANTED
            )
            dispatch(
                NotificationsScreenStore.Effect.FeatureShouldBeFinished
            )
        }

        is NotificationsScreenStore.Intent.ProhibitNotifications -> {
            savePermissionState(
                state = PostNotificationsPermissionState.DENIED
            )
            dispatch(
                NotificationsScreenStore.Effect.FeatureShouldBeFinished
            )
        }
    }
}
