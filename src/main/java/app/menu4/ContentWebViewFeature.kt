/*
 * Registers the repository module's dependencies with app.dependencies.DependencyHolder. That
 * holder is a different type from the consent DependencyHolder, which is imported here as
 * ComponentRef. initialize stores a factory lambda. When it runs,
 * ComponentFactory.lazyDependencies builds a ContentWebViewDeps whose getters look up app services
 * through Injector on every read. getComponent returns DependencyHolder.componentProvider.
 */
package app.menu4

import app.dependencies.ComponentProvider
import app.dependencies.DependencyHolder
import app.dependencies.UrlProvider
import app.dependencies.WebViewLoader
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import coroutines.CoroutinesDispatchersProvider
import cache.PrefsEditor
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentRef
import repository.RepositoryDependencies
import app.webview.recovery.WebViewRecovery

class ContentWebViewFeature : Initializable {

    private fun registerContentWebView() {
        DependencyHolder.setComponentFactory { createContentWebViewHolder() }
    }

    private fun createContentWebViewHolder(): RepositoryDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createContentWebViewDeps(holder)
        }

    private fun createContentWebViewDeps(holder: ComponentRef<RepositoryDependencies>): RepositoryDependencies {
        return ContentWebViewDeps(holder)
    }

    fun getComponent(): ComponentProvider = DependencyHolder.componentProvider

    override fun initialize() {
        Logger.onInitialize()
        registerContentWebView()
    }

    private class ContentWebViewDeps(
        private val holder: ComponentRef<RepositoryDependencies>,
    ) : RepositoryDependencies {

        /**
         * Like every getter here, this resolves the app component at read time, so no reference is
         * cached in this object.
         */
        override val analyticsLogger: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        override val urlProvider: UrlProvider
            get() = Injector.getAppComponent().urlProvider()

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val prefsEditor: PrefsEditor
            get() = Injector.getAppComponent().prefs

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /**
         * A new loader per read; it has no fields.
         */
        override val webViewLoader: WebViewLoader
            get() = ContentWebViewLoader()

        private class ContentWebViewLoader: WebViewLoader {
            // Forwards all three arguments to WebViewRecovery.loadUrl. This header map has
            // non-null keys and values, unlike the one in the survey loader in
            // AuthenticatorFeature.
            override fun loadUrl(webView: Any?, url: String?, headers: Map<String, String>?) {
                WebViewRecovery.loadUrl(webView, url, headers)
            }
        }
    }
}
