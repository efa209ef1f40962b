/*
 * Registers with AppIconChangerFacade a factory for AppLorvoTecDependencies built through
 * ComponentFactory.lazyDependencies, and exposes the resulting component via getSettingsApi. The
 * dependency object stores only its holder. Its four properties each read the analytics tracker,
 * dispatcher provider, prefs or store factory from Injector.getAppComponent() on every access.
 */
package app.menu4

import analytics.AnalyticsLogger
import appicon.AppIconChangerApi
import appicon.AppIconChangerFacade
import appicon.di.AppLorvoTecDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import ads.state.AdStateProvider
import app.fragment.injection.Injector
import app.logging.Logger
import cache.PrefsEditor
import app.registry.Initializable
import app.store.StoreFactory

class SettingsFeatureInitializer2 : Initializable {

    override fun initialize() {
        Logger.logD()
        registerSettings()
    }


    private fun registerSettings() {
        // Only the function reference is registered; no dependency object exists until
        // AppIconChangerFacade invokes it.
        AppIconChangerFacade.setDependencies(::createSettingsHolder)
    }

    private fun createSettingsHolder(): AppLorvoTecDependencies {
        return ComponentFactory.lazyDependencies(
            ::createSettingsDependencies
        )
    }

    private fun createSettingsDependencies(holder: ComponentHolder<AppLorvoTecDependencies>): AppLorvoTecDependencies {
        return SettingsDependencies(holder)
    }

    private class SettingsDependencies(
        private val holder: ComponentHolder<AppLorvoTecDependencies>
    ) : AppLorvoTecDependencies {

        override val featureDependencies: AnalyticsLogger
            get() = with(Injector.getAppComponent()) { innerAnalytic.innerEventsTracker }

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = with(Injector.getAppComponent()) { coroutinesDispatchersProvider }

        override val prefsEditor: PrefsEditor
            get() = with(Injector.getAppComponent()) { prefs }

        override val storeFactory: StoreFactory
            get() = with(Injector.getAppComponent()) { storeFactory }

    }

    /**
     * Reads from AppIconChangerFacade on each call; nothing is cached in this class.
     */
    fun getSettingsApi(): AppIconChangerApi = AppIconChangerFacade.getComponent()
}
