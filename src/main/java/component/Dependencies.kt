/*
 * Lists what a Component's Factory takes as input: a PreferencesStore, an AnalyticsLogger,
 * AdCallbacks, an AdStateProvider and an MVIKotlin StoreFactory, on top of what DependencyBase
 * declares.
 */
package component

import ads.core.AdCallbacks
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import com.arkivanov.mvikotlin.core.store.StoreFactory
import app.consent.DependencyBase
import prefs.store.PreferencesStore

interface Dependencies : DependencyBase {

    fun getCmpDependencies(): PreferencesStore

    fun getAnalyticsTracker(): AnalyticsLogger

    fun getCmpRouterProvider(): AdCallbacks

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getStoreFactory(): StoreFactory
}
