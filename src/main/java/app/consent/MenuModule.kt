package app.consent

import analytics.AnalyticsLogger
import app.experiments2.ExperimentSettings
import coroutines.CoroutinesDispatchersProvider
import dagger.Module
import dagger.Provides
import listener.ItemListener
import app.fragment.injection.Injector
import listener.MenuControllerImpl
import menu.channelfeeds.MenuStore
import menu.channelfeeds.MenuStoreFactory
import menu.controller.MenuParamsProvider
import menu.state.MenuStateMapper
import resources.ResourceProvider

/**
 * MenuComponent's module: the dialog's controller ([ItemListener]) is MenuControllerImpl, rendering
 * the menu store through MenuStateMapper and closing the dialog with the component's dismiss. The
 * shuffle feed opens under the shuffle channel experiment's channel id, the one its gallery checks.
 */
@Module
object MenuModule {

    @Provides
    fun provideController(
        dispatchers: CoroutinesDispatchersProvider,
        store: MenuStore,
        dismiss: @JvmSuppressWildcards () -> Unit,
        analytics: AnalyticsLogger,
        resources: ResourceProvider,
        params: MenuParamsProvider,
    ): ItemListener =
        MenuControllerImpl(dispatchers, MenuStateMapper(resources), store, dismiss, analytics, resources, params)

    @Provides
    fun provideStore(factory: MenuStoreFactory): MenuStore = factory.create()

    /** The app's settings, where the store reads the menu's experiment flags. */
    @Provides
    fun provideExperiments(): ExperimentSettings = Injector.getAppComponent().messageProvider

    @Provides
    fun provideParams(): MenuParamsProvider =
        MenuParamsProvider { Injector.getAppComponent().themeProvider.getChannelId() }
}
