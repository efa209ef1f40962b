/*
 * Dagger bindings for the app icon changer screen. provideStore builds the AppIconContract store
 * from the store factory, the ad state provider, the prefs editor and the fragment's retained
 * registry. provideController then wraps that same store in AppLorvoTecControllerImpl, which the
 * screen sees as a ComponentProvider of PlatformState.
 */
package app.icon.component

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.icon.AppIconComponentFactory
import app.icon.AppIconContract
import app.icon.controller.AppLorvoTecControllerImpl
import app.icon.mapper.StateToViewModelTransformer
import app.icon.view.PlatformState
import app.store.StoreFactory
import appicon.navigation.AppIconNavigator
import cache.PrefsEditor
import component.ComponentProvider
import coroutines.CoroutinesDispatchersProvider
import dagger.Module
import dagger.Provides
import viewmodel.retained.InstanceRegistry
import viewmodel.retained.asInstanceKeeper

/**
 * The app icon changer screen's bindings: its store, kept in the fragment's retained registry,
 * and the controller that binds it to the screen.
 */
@Module
internal object AppLorvoTecScreenModule {

    /**
     * The retained registry goes through asInstanceKeeper before AppIconComponentFactory receives
     * it. The component that AppLorvoTecComponentProvider creates from that factory is the
     * returned store.
     */
    @Provides
    fun provideStore(
        storeFactory: StoreFactory,
        instanceKeeper: InstanceRegistry,
        coroutinesDispatchersProvider: AdStateProvider,
        prefsEditor: PrefsEditor,
    ): AppIconContract = AppLorvoTecComponentProvider.createComponent(
        AppIconComponentFactory(storeFactory, instanceKeeper.asInstanceKeeper(), coroutinesDispatchersProvider, prefsEditor)
    )

    /**
     * Each call builds a new StateToViewModelTransformer, which turns every store state into a
     * model listing all AppIcon entries with the selected one marked.
     */
    @Provides
    fun provideController(
        coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
        store: AppIconContract,
        navigator: AppIconNavigator,
        analyticsTracker: AnalyticsLogger,
    ): ComponentProvider<PlatformState> = AppLorvoTecControllerImpl(
        coroutinesDispatchersProvider,
        StateToViewModelTransformer(),
        store,
        navigator,
        analyticsTracker
    )
}
