/*
 * Hands EvlaRelFacade a factory for EvlaRelDependencies and caches the component that
 * EvlaRelFacade.getManager returns. initialize only stores the factory reference. The dependency
 * object, and the values it serves, are resolved later from the app component when each member is
 * read. getFeedsApi is the read path: its first call asks the facade for the component, and later
 * calls reuse that instance.
 */
package app.menu4

import android.content.Context
import evlarel.EvlaRelComponent
import evlarel.TimeProvider
import evlarel.EvlaRelFacade
import evlarel.di.EvlaRelDependencies
import ads.state.AdStateProvider
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import app.fragment.injection.Injector
import app.logging.Logger
import mobi.garlavel.evlarel.data.EvlaRelApi
import app.registry.Initializable
import app.store.StoreFactory

class EvlaRelFeatureInitializer : Initializable {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share one instance. If
     * createFeedsApi throws, nothing is cached and the next getFeedsApi call tries again.
     */
    private val lazyFeedsApi = lazy {
        createFeedsApi()
    }

    private fun createFeedsApi(): EvlaRelComponent {
        return EvlaRelFacade.getManager()
    }

    override fun initialize() {
        Logger.logD()
        registerFeeds()
    }

    private fun registerFeeds() {
        // Only a factory reference is registered. Dependencies are created when EvlaRelFacade
        // invokes it.
        EvlaRelFacade.setDependencies(::provideFeedsComponent)
    }

    private fun provideFeedsComponent(): EvlaRelDependencies =
        ComponentFactory.lazyDependencies(
            ::createFeedsDependencies
        )

    private fun createFeedsDependencies(holder: ComponentHolder<EvlaRelDependencies>): EvlaRelDependencies =
        EvlaRelDependenciesImpl(holder)

    private class EvlaRelDependenciesImpl(
        private val holder: ComponentHolder<EvlaRelDependencies>
    ) : EvlaRelDependencies {

        override fun evlaRelApi(): EvlaRelApi {
            return Injector.getAppComponent().retrofit.evlaRelApi.value
        }

        override val context: Context
            get() = with(Injector.getAppComponent()) { context }

        // Each call returns a new EvlaRelCriteriaImpl. Its timestamp re-reads the feeds update
        // interval from menuCriterion on every access, so interval changes show up without
        // re-creating it.
        override fun feedsRouter(): TimeProvider {
            return EvlaRelCriteriaImpl()
        }

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = with(Injector.getAppComponent()) { coroutinesDispatchersProvider }

        override val storeFactory: StoreFactory
            get() = with(Injector.getAppComponent()) { storeFactory }

        private class EvlaRelCriteriaImpl : TimeProvider {
            override val timestamp: Long
                get() = with(Injector.getAppComponent()) { menuCriterion.getFeedsUpdateInterval() }
        }
    }

    fun getFeedsApi(): EvlaRelComponent {
        return lazyFeedsApi.value
    }
}
