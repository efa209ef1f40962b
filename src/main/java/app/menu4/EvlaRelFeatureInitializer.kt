package app.menu4

import android.content.Context
import evlarel.EvlaRelComponent
import evlarel.EvlaRelCriteria
import evlarel.EvlaRelFacade
import channelfeedsdi.EvlaRelDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import coroutines.CoroutinesDispatchersProvider
import app.fragment.injection.Injector
import app.logging.Logger
import mobi.garlavel.evlarel.data.EvlaRelApi
import app.registry.Initializable
import app.store.StoreFactory

class EvlaRelFeatureInitializer : Initializable {

    /**
     * Built on the first getFeedsApi call and reused after that. Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one component.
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
        ComponentFactory.create(
            ::createFeedsDependencies
        )

    private fun createFeedsDependencies(holder: ComponentHolder<EvlaRelDependencies>): EvlaRelDependencies =
        EvlaRelDependenciesImpl(holder)

    private class EvlaRelDependenciesImpl(
        private val holder: ComponentHolder<EvlaRelDependencies>
    ) : EvlaRelDependencies {

        override fun getEvlaRelApi(): EvlaRelApi {
            // Read from the app component on every call rather than stored in this object.
            return Injector.getAppComponent().getRetrofit().evlaRelApi.value
        }

        override fun getContext(): Context {
            return with(Injector.getAppComponent()) { context }
        }

        override fun getEvlaRelCriteria(): EvlaRelCriteria {
            return EvlaRelCriteriaImpl()
        }

        override fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider {
            return with(Injector.getAppComponent()) { coroutinesDispatchersProvider }
        }

        override fun getStoreFactory(): StoreFactory {
            return with(Injector.getAppComponent()) { storeFactory }
        }

        private class EvlaRelCriteriaImpl : EvlaRelCriteria {
            override fun getUpdateInterval(): Long {
                // The interval is read on every call, so a changed menu criterion applies without
                // rebuilding.
                return with(Injector.getAppComponent()) { menuCriterion.getFeedsUpdateInterval() }
            }
        }
    }

    fun getFeedsApi(): EvlaRelComponent {
        return lazyFeedsApi.value
    }
}
