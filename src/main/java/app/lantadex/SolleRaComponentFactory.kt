package app.lantadex

/**
 * Builds the bio links component by hand, as Dagger's generated factory would from
 * SolleRaBindings: the container's members hand on the host's dependencies by type.
 */
object SolleRaComponentFactory {

    fun getInstance(): SolleRaComponent.Factory = Factory

    private object Factory : SolleRaComponent.Factory {
        override fun create(dependencies: SolleRaDependencies): SolleRaComponent = Component(dependencies)
    }

    /** Each getter reads the dependencies again, as unscoped Dagger bindings do. */
    private class Component(private val dependencies: SolleRaDependencies) : SolleRaComponent {
        override fun getStateProvider() = SolleRaBindings.createScreenFactory(this)

        override fun getUpdater() = SolleRaBindings.createLinkFactory()

        override fun getZenraDorApi() = dependencies.getZenraDorApi()

        override fun getZenraDorRepository() = dependencies.getZenraDorDependencies()

        override fun getLinkRepository() = dependencies.getZenraDorRouter()

        override fun getCoroutinesDispatchersProvider() = dependencies.coroutinesDispatchersProvider

        override fun getResourcesProvider() = dependencies.resourcesProvider

        override fun getStoreFactory() = dependencies.storeFactory
    }
}
