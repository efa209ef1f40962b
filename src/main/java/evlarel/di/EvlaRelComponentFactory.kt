/*
 * Each create call makes a new Component. Its manager is made once, and the store stays unbuilt
 * until the manager first calls its store lambda. At that point the repository is wired from the
 * API and the DAO the context yields.
 */
package evlarel.di

import evlarel.EvlaRelManager
import evlarel.EvlaRelManagerImpl
import evlarel.store.EvlaRelStoreFactory

/**
 * Builds the feeds component by hand, as Dagger's generated factory would from EvlaRelModule:
 * one manager a component, its store made on first use.
 */
internal object EvlaRelComponentFactory {

    fun builder(): EvlaRelComponent.Factory = Factory

    private object Factory : EvlaRelComponent.Factory {
        override fun create(dependencies: EvlaRelDependencies): EvlaRelComponent = Component(dependencies)
    }

    private class Component(private val dependencies: EvlaRelDependencies) : EvlaRelComponent {
        /**
         * Because of lazy, the repository, DAO and store are built on the first read, and that one
         * store is kept for the component's life.
         */
        private val store by lazy {
            EvlaRelModule.createController(
                EvlaRelStoreFactory(
                    storeFactory = dependencies.storeFactory,
                    coroutinesDispatchersProvider = dependencies.coroutinesDispatchersProvider,
                    repository = EvlaRelModule.createRepository(
                        evlaRelApi = dependencies.evlaRelApi(),
                        evlaRelDao = EvlaRelModule.provideDao(dependencies.context),
                    ),
                    evlaRelParamsProvider = dependencies.feedsRouter(),
                )
            )
        }

        /**
         * The manager gets a lambda, not the store, so making the manager does not yet build the
         * store.
         */
        private val manager: EvlaRelManager by lazy { EvlaRelManagerImpl { store } }

        override fun getEvlaRelManager(): EvlaRelManager = manager
    }
}
