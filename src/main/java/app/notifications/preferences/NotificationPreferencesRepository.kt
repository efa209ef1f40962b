package app.notifications.preferences

import notifications.settings.NotificationsDisabledTypes
import io.reactivex.rxjava3.core.Observable as n_2

/**
 * Reads and writes the set of disabled notification types.
 */
interface NotificationPreferencesRepository {
    fun getDisabledTypes(): n_2<NotificationsDisabledTypes>

    fun putDisabledTypes(notificationsDisabledTypes: NotificationsDisabledTypes): n_2<Any>
}
