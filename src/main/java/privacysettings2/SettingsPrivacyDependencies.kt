package privacysettings2

import ads.state.AdStateProvider
import androidx.appcompat.app.AppCompatActivity
import app.common.marker.DataDeletion
import app.status.StatusReporter
import app.store.StoreFactory
import resources.ResourceProvider

/**
 * What the privacy settings screen takes from its host; like other features' dependencies it
 * carries the [DataDeletion] marker, the type the screen is handed.
 */
interface SettingsPrivacyDependencies : DataDeletion {
    /** Makes the view that reports the privacy status changes in the given activity. */
    fun getDialogFactory(): (AppCompatActivity) -> StatusReporter
    fun getStoreFactory(): StoreFactory
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getResourcesProvider(): ResourceProvider
}
