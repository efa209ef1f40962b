package app.lorvotec

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import cache.PrefsEditor

/**
 * What the app icon changer's container screen takes from the changer's component (which
 * passes on its own dependencies): the screen's component reads each on every call.
 */
interface ContainerDependencies {
    val analyticsLogger: AnalyticsLogger
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
}
