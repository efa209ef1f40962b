package app.lorvotec

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import cache.PrefsEditor

/**
 * What the app icon changer's container screen takes from the changer's component (which
 * passes on its own dependencies): the screen's component reads each on every call. In fun form,
 * as the changer screen's [app.icon.component.ComponentDependencies] that the container's
 * component also is.
 */
interface ContainerDependencies {
    fun getAnalyticsLogger(): AnalyticsLogger
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getPrefsEditor(): PrefsEditor
    fun getStoreFactory(): StoreFactory
}
