/*
 * Contract for loading and saving disabled notification types as Rx streams, implemented by the
 * Anon and Fun repositories.
 */
package app.notifications.preferences

import notifications.settings.NotificationsDisabledTypes
import io.reactivex.rxjava3.core.Observable

interface NotificationPreferencesRepository {
    fun getDisabledTypes(): Observable<NotificationsDisabledTypes>

    fun putDisabledTypes(notificationsDisabledTypes: NotificationsDisabledTypes): Observable<Any>
}
