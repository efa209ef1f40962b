package garraria.di

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.consent.DependencyBase
import app.store.StoreFactory
import cache.PrefsEditor
import garraria.notifications.NotificationsController
import garraria.notifications.NotificationsListener
import resources.ResourceProvider

/**
 * What the push-reminder feature takes from the app; the app registers it through
 * GarraRiaComponentHolder and the feature reads it when its component is first built.
 */
interface GarraRiaDependencies : DependencyBase {
    val analytics: AnalyticsLogger
    val context: Context
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory

    /** Builds the listener for the popup shown over the given activity. */
    val popupControllerFactory: (AppCompatActivity) -> NotificationsListener
    val notificationsController: NotificationsController
}
