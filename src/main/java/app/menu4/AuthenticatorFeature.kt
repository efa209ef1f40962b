/*
 * Supplies the survey module with its dependencies, built from app-wide services on Injector's app
 * component. initialize passes SurveyComponentProvider a lambda. When that lambda runs,
 * ComponentFactory.lazyDependencies gets a holder and builds an AuthenticatorDeps around it.
 * getComponent reads SurveyComponentProvider.component through the LazyFactory wrapper instead of
 * this class reading it directly.
 */
package app.menu4

import app.di.component.FeatureDependencies
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import app.toolbar.ToolbarHeightSource
import analytics.AnalyticsLogger
import app.webview.recovery.WebViewRecovery
import cache.PrefsEditor
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import survey.ShareInfo
import survey.SurveyComponent
import survey.SurveyComponentProvider
import survey.SurveySource
import survey.SurveyWebViewLoader
import lazyinit.LazyFactory
import ads.state.AdStateProvider
import config.ConfigProvider

class AuthenticatorFeature : Initializable {

    /**
     * createComponent runs only inside the lambda handed to LazyFactory.create, and getComponent
     * reads its result through value.
     */
    private val component = LazyFactory.create { createComponent() }

    private fun createComponent(): SurveyComponent =
        SurveyComponentProvider.component

    private fun registerComponent() {
        SurveyComponentProvider.setDependencies { createComponentHolder() }
    }

    private fun createComponentHolder(): FeatureDependencies =
        ComponentFactory.lazyDependencies { holder ->
            createAuthenticatorDeps(holder)
        }

    private fun createAuthenticatorDeps(
        holder: DependencyHolder<FeatureDependencies>
    ): FeatureDependencies {

        return AuthenticatorDeps(holder)
    }

    fun getComponent(): SurveyComponent = component.value

    override fun initialize() {
        // Registration hands over a lambda, so the dependency object is built only when
        // SurveyComponentProvider invokes it.
        Logger.onInitialize()

        registerComponent()
    }

    /**
     * Every getter looks up Injector.getAppComponent again on each read, so this object keeps no
     * service references of its own.
     */
    private class AuthenticatorDeps(
        private val holder: DependencyHolder<FeatureDependencies>,
    ) :
        FeatureDependencies {

        override val cacheRepository: ConfigProvider
            get() = Injector.getAppComponent().configProvider()

        override val navigationApi: ToolbarHeightSource
            get() = Injector.getAppComponent().toolbarHeightSource()

        override val analyticsTracker: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        override val featureRouter: ShareInfo
            get() = Injector.getAppComponent().shareInfo()

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val prefsEditor: PrefsEditor
            get() = Injector.getAppComponent().prefs

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /**
         * Returns a new WebViewHeadersLoader on every read; the loader has no fields, so callers
         * may keep it or drop it.
         */
        override val stateHolder: SurveyWebViewLoader
            get() {
                return WebViewHeadersLoader()


            }

        /**
         * Also a new instance per read. The URL comes from the authenticator each time
         * getSurveyUrl runs, not when the provider is made.
         */
        override val config: SurveySource
            get() {
                return AuthenticatorTokenProvider()
            }

        private class WebViewHeadersLoader : SurveyWebViewLoader {
            /**
             * Passes the web view, URL and headers unchanged to WebViewRecovery.loadUrl. Keys and
             * values of this header map may be null.
             */
            override fun loadUrl(webView: Any?, url: String?, headers: Map<String?, String?>?) {
                WebViewRecovery.loadUrl(webView, url, headers)
            }
        }

        private class AuthenticatorTokenProvider : SurveySource {
            override fun getSurveyUrl(): String =
                Injector.getAppComponent().authenticator.getAuthenticator()

        }
    }
}
