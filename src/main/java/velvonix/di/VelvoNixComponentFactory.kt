package velvonix.di

/**
 * Builds the features info component by hand, as Dagger's generated factory would: the dialog's
 * support members hand on the host's dependencies by type, the screens come from VelvoNixModule.
 */
internal object VelvoNixComponentFactory {

    fun factory(): VelvoNixComponent.Factory = Factory

    private object Factory : VelvoNixComponent.Factory {
        override fun create(dependencies: VelvoNixDependencies): VelvoNixComponent = Component(dependencies)
    }

    /** Each getter reads the dependencies again, as unscoped Dagger bindings do. */
    private class Component(private val dependencies: VelvoNixDependencies) : VelvoNixComponent {
        override fun getStoreProvider() = VelvoNixModule.provideVelvoNixSource(this)

        override fun getVelvoNixDialogStarter() = VelvoNixModule.provideVelvoNixConfig()

        override val callbacksProvider get() = dependencies.fragmentsHandler

        override val tracker get() = dependencies.settingsRepository

        override val resourcesProvider get() = dependencies.resourcesProvider

        override val storeFactory get() = dependencies.storeFactory

        override val coroutinesDispatchersProvider get() = dependencies.coroutinesDispatchersProvider

        override val billingManagerProvider get() = dependencies.featureRouter

        override val billingIdsProvider get() = dependencies.featureScreenFactory

        override val ltoParamsProvider get() = dependencies.userSettingsRepository

        override val trialManagerProvider get() = dependencies.featureDataProvider

        override val analyticsProvider get() = dependencies.analytics
    }
}
