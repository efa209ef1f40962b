/*
 * Lists what the settings component needs from its host: coroutine dispatchers, resources, a store
 * factory, and a function that turns an activity into a StatusReporter.
 */
package activity.di

import androidx.appcompat.app.AppCompatActivity
import app.status.StatusReporter
import app.store.StoreFactory
import coroutines.CoroutinesDispatchersProvider
import app.consent.DependencyBase
import resources.ResourceProvider

interface SettingsDependencies : DependencyBase {
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    fun screenFactory(): (AppCompatActivity) -> StatusReporter
}
