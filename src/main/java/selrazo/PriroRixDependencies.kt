/*
 * Declares what the component takes from outside: a coordinator, an analytics logger, a
 * preferences editor, an ad state provider and a store factory.
 */
package selrazo

import cache.PrefsEditor
import app.store.StoreFactory
import analytics.AnalyticsLogger
import coordinator.Coordinator
import ads.state.AdStateProvider

/**
 * Dependencies interface for [PriroRixComponent] .
 */
interface PriroRixDependencies {

    val coordinator: Coordinator

    val router: AnalyticsLogger

    fun getPrefs(): PrefsEditor

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getStoreFactory(): StoreFactory

}
