/*
 * Lists what a component built on it needs from outside: an AnalyticsLogger, an AppIconNavigator,
 * an AdStateProvider, a PrefsEditor and a StoreFactory.
 */
package app.icon.component

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import appicon.navigation.AppIconNavigator
import cache.PrefsEditor
import app.store.StoreFactory

interface ComponentDependencies {

    fun getIconRepository(): AnalyticsLogger
    fun getIconSettings(): AppIconNavigator
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getPrefsEditor(): PrefsEditor
    fun getStoreFactory(): StoreFactory
}
