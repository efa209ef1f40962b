package settings.component

import androidx.appcompat.app.AppCompatActivity
import app.status.StatusReporter
import app.store.StoreFactory
import coroutines.CoroutinesDispatchersProvider
import resources.ResourceProvider

/**
 * What the activity-level settings component hands on from its SettingsDependencies, so screens
 * built from the component reach the same dispatchers, resources, stores and status reporters.
 */
interface SettingsApi {
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val screenFactory: (AppCompatActivity) -> StatusReporter
}
