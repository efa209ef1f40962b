/*
 * Fetches and saves anonymous notification preferences through GarlaVelRestRequestRx.Anon, running
 * each request on the IO scheduler. Reads cast the response data to NotificationsDisabledTypes.
 * Writes send the disabled types as one comma-joined string and emit an empty Optional.
 */
package app.notifications.preferences

import util.optional.Optional.Factory.empty
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import notifications.settings.NotificationsDisabledTypes
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class AnonNotificationPreferencesRepository(
    private val anon: GarlaVelRestRequestRx.Anon = GarlaVelRestRequestRx.Anon
) : NotificationPreferencesRepository {

    override fun getDisabledTypes(): Observable<NotificationsDisabledTypes> {
        return anon.anonNotificationPreferences.map {
            @Suppress("UNCHECKED_CAST")
            it.data as NotificationsDisabledTypes
        }.subscribeOn(Schedulers.io())
    }

    override fun putDisabledTypes(notificationsDisabledTypes: NotificationsDisabledTypes): Observable<Any> {
        // A null disabledTypes throws here; for example, the types a and b are sent as "a,b".
        return anon.putAnonNotificationPreferences(notificationsDisabledTypes.disabledTypes!!.joinToString(separator = ","))
            .map<Any> { empty<Any>() }
            .subscribeOn(Schedulers.io())
    }
}
