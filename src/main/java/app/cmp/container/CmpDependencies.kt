/*
 * Lists what the CMP container needs from outside. Each property's type, not its name, sets what
 * it supplies; for example, prefsProvider is an AdCallbacks.
 */
package app.cmp.container

import ads.core.AdCallbacks
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import com.arkivanov.mvikotlin.core.store.StoreFactory
import prefs.store.PreferencesStore

/**
 * Dependencies for [CmpContainerFragment]
 */
interface CmpDependencies {
    val cgConfig: PreferencesStore
    val trackingProvider: AnalyticsLogger
    val prefsProvider: AdCallbacks
    val coroutinesDispatchersProvider: AdStateProvider
    val storeFactory: StoreFactory
}
