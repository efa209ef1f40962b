package app.component

/**
 * Builds the action sheet's ScreenComponent by hand, as Dagger's generated factory would from
 * ComponentHost: the host's dependencies are handed on under the sheet's names, nothing is cached.
 */
object ScreenComponentFactory {

    fun get(): ScreenComponent.ComponentFactory = Factory

    private object Factory : ScreenComponent.ComponentFactory {
        override fun create(dependencies: ScreenDependencies): ScreenComponent = Component(dependencies)
    }

    /** Each getter reads the dependencies again, as unscoped Dagger bindings do. */
    private class Component(private val dependencies: ScreenDependencies) : ScreenComponent {
        override fun getLauncher() = ComponentHost.createStateHolder()

        override fun getStateHolder() = ComponentHost.createComponentProvider(this)

        override val childComponentFactory get() = dependencies.screenFactory

        override val coroutinesDispatchersProvider get() = dependencies.coroutinesDispatchersProvider

        override val resourcesProvider get() = dependencies.resourcesProvider

        override val storeFactory get() = dependencies.storeFactory

        override val actionSheetConfig get() = dependencies.router
    }
}
