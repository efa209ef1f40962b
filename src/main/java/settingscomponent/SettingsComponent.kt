package settingscomponent

import app.telmevia.providers.BuilderFragmentFactory
import app.telmevia.providers.RouterModule
import co.telralio.settings.impl.ui.container.SettingsScreenContainer
import co.telralio.settings.impl.ui.privacy.platform.SettingsPrivacyFragment
import navigation.ScreenNavigator
import privacysettings2.SettingsPrivacyDependencies
import settings.component.SettingsApi

/**
 * The settings container's graph: its own navigation stack (router and holder), the privacy
 * screen it starts on, and that screen's dependencies read from the [SettingsApi] the activity's
 * settings component hands on. Put together by hand, as the build runs no Dagger processor.
 */
interface SettingsComponent : SettingsPrivacyDependencies {

    fun inject(container: SettingsScreenContainer)

    fun interface Factory {
        fun create(dependencies: SettingsApi): SettingsComponent
    }

    companion object {
        fun factory(): Factory = Factory { dependencies -> SettingsComponentImpl(dependencies) }
    }
}

private class SettingsComponentImpl(private val api: SettingsApi) : SettingsComponent {

    private val cicerone = RouterModule.createCicerone()

    override fun inject(container: SettingsScreenContainer) {
        val router = RouterModule.getRouter(cicerone)
        container.fragmentFactory =
            BuilderFragmentFactory(setOf(SettingsPrivacyFragment.provideFactory(this)))
        container.coordinator = ScreenNavigator(router)
        container.navigatorHolder = RouterModule.getNavigatorHolder(cicerone)
        container.router = router
    }

    override fun getDialogFactory() = api.screenFactory

    override fun getStoreFactory() = api.storeFactory

    override fun getCoroutinesDispatchersProvider() = api.coroutinesDispatchersProvider

    override fun getResourcesProvider() = api.resourcesProvider
}
