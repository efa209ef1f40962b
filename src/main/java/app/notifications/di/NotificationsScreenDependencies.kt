/*
 * Lists what the notifications screen needs from its host: context, navigation, dispatchers,
 * preferences, resources, a store factory, router dependencies, and a function that turns an
 * activity into a NotificationsListener. An implementation of this interface is what
 * NotificationsScreenComponent.Factory.create takes.
 */
package app.notifications.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import cache.PrefsEditor
import dispatchers.CoroutinesDispatchersProvider
import navigation.NavigationProvider
import notificationsapi.NotificationsListener
import notificationsapi.RouterDependencies
import resources.ResourceProvider
import app.store.StoreFactory

interface NotificationsScreenDependencies {

    val navigationProvider: NavigationProvider

    val context: Context

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val prefsEditor: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val activityToRouterFactory: Function1<AppCompatActivity, NotificationsListener>

    val routerDependencies: RouterDependencies
}
