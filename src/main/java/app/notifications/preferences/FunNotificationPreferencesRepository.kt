/*
 * Reads and writes notification preferences through the REST interface from the Provider, running
 * each request on the IO scheduler. Reads cast the response data to NotificationsDisabledTypes.
 * Writes send the disabled types joined by commas and emit an empty Optional.
 */
package app.notifications.preferences

import util.optional.Optional.Factory.empty
import mobi.garlavel.rest.retrofit.Retrofit
import notifications.settings.NotificationsDisabledTypes
import io.reactivex.rxjava3.core.Observable
import javax.inject.Provider

/**
 * get() is called once per request, so each call uses whatever interface the provider supplies at
 * that moment.
 */
class FunNotificationPreferencesRepository(
    private val funRestInterface: Provider<Retrofit.FunRestInterface>
) : NotificationPreferencesRepository {

    override fun getDisabledTypes(): Observable<NotificationsDisabledTypes> {
        return funRestInterface.get().notificationPreferences.map {
            @Suppress("UNCHECKED_CAST")
            it.data as NotificationsDisabledTypes
        }.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }

    override fun putDisabledTypes(notificationsDisabledTypes: NotificationsDisabledTypes): Observable<Any> {
        // disabledTypes!! throws when the list is null.
        return funRestInterface.get().putNotificationPreferences(
            notificationsDisabledTypes.disabledTypes!!.joinToString(separator = ",")
        )
            .map<Any> { empty<Any>() }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
    }
}
