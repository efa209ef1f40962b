/*
 * Inputs the feature's component needs from its host, beyond DependencyBase: an AnalyticsLogger,
 * an AdStateProvider, a PrefsEditor and a StoreFactory.
 */
package appicon.di

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.store.StoreFactory
import cache.PrefsEditor
import app.consent.DependencyBase

interface AppLorvoTecDependencies : DependencyBase {
    val featureDependencies: AnalyticsLogger
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
}
