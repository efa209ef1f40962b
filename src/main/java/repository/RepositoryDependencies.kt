package repository

import analytics.AnalyticsLogger
import app.consent.DependencyBase
import app.dependencies.UrlProvider
import app.dependencies.WebViewLoader
import app.store.StoreFactory
import cache.PrefsEditor
import coroutines.CoroutinesDispatchersProvider

/**
 * What the content web view feature takes from the app: the page it opens, how a page is loaded
 * into a web view, and the app's analytics, preferences, dispatchers and stores. The app registers
 * it through app.dependencies.DependencyHolder.
 */
interface RepositoryDependencies : DependencyBase {
    val analyticsLogger: AnalyticsLogger
    val urlProvider: UrlProvider
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val prefsEditor: PrefsEditor
    val storeFactory: StoreFactory
    val webViewLoader: WebViewLoader
}
