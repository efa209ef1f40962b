/*
 * Declares the outside services the feature needs to build its dependency graph; an implementation
 * goes to TorveNiaComponent.Factory.create together with the instance and state holders and the
 * openedFrom string.
 */
package torvenia.di

import analytics.AnalyticsLogger
import app.dependencies.UrlProvider
import app.dependencies.WebViewLoader
import app.store.StoreFactory
import cache.PrefsEditor
import coroutines.CoroutinesDispatchersProvider

/**
 * Фиксирую зависимости, которые нужны фиче для построения графа DI.
 */
interface TorveNiaDependencies {
    val analyticsLogger: AnalyticsLogger
    val webViewLoader: WebViewLoader
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
    val urlProvider: UrlProvider
}
