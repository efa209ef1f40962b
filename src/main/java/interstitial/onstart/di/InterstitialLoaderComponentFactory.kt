/*
 * Hands out a component that keeps the dependencies and the two keepers given to create. Each
 * inject call builds a new controller and its store for the fragment and then fills the fragment's
 * other fields. The start-ad loader, banner controller and showing manager that dependencies
 * returns are passed both to the store and to the fragment. Three criteria are built from the same
 * experiments helper.
 */
package interstitial.onstart.di

import ads.autoopen.AdSdkInitializationCriterion
import app.ads.config.AdsExperimentsReader
import app.interstitial2.AdStoreComponent
import app.interstitial4.InterstitialControllerImpl
import app.state3.StateHolder
import mobi.garlavel.interstitial.backfill.InterstitialBackFillCriterion
import mobi.garlavel.interstitial.onstart.mvi.ui.InterstitialLoaderFragment
import viewmodel.retained.InstanceRegistry

/**
 * Builds the start-ad loader's graph by hand, as Dagger's generated factory would: the screen's
 * controller binds the retained interstitial store, and the rest comes from the dependencies.
 */
internal object InterstitialLoaderComponentFactory : InterstitialLoaderComponent.Factory {

    /**
     * Nothing is built here; all objects are made when inject is called.
     */
    override fun create(
        dependencies: InterstitialLoaderDependencies,
        instanceKeeper: InstanceRegistry,
        stateKeeper: StateHolder,
    ): InterstitialLoaderComponent = Component(dependencies, instanceKeeper, stateKeeper)

    private class Component(
        private val dependencies: InterstitialLoaderDependencies,
        private val instanceKeeper: InstanceRegistry,
        private val stateKeeper: StateHolder,
    ) : InterstitialLoaderComponent {

        // Each call builds a new InterstitialControllerImpl and AdStoreComponent. The store gets
        // the instance and state keepers given to create, along with the loader, activity and
        // lifecycle from dependencies.
        override fun inject(fragment: InterstitialLoaderFragment) = with(dependencies) {
            fragment.controller = InterstitialControllerImpl(
                coroutinesDispatchersProvider,
                AdStoreComponent(
                    storeFactory,
                    instanceKeeper,
                    coroutinesDispatchersProvider,
                    privacyController,
                    stateKeeper,
                    adOnStartLoader,
                    bannerAdController,
                    activity,
                    lifecycle,
                    adInitializer,
                    fullscreenAdShowingManager,
                    AdSdkInitializationCriterion(garlaVelAppExperimentsHelper),
                ),
                admobInterstitialSeparatedActivityConfig,
                maxInterstitialSeparatedActivityConfig,
                appOpenSeparatedActivityConfig,
                ironSourceInterstitialSeparatedActivityConfig,
                InterstitialBackFillCriterion(garlaVelAppExperimentsHelper, maxInterstitialSeparatedActivityConfig, gson),
            )
            // These are set after the controller, from the same dependencies, so the fragment and
            // its store work with the same manager, banner controller and loader that dependencies
            // returns.
            fragment.interstitialOnStartManager = fullscreenAdShowingManager
            fragment.bannerAdController = bannerAdController
            fragment.needShowAdOnStartManager = needShowAdOnStartManager
            fragment.adOnStartLoader = adOnStartLoader
            fragment.interstitialBackFillFeatureApi = interstitialBackFillFeatureApi
            // Reads the same experiments helper that the SDK and back-fill criteria above use.
            fragment.interstitialLoaderCriterion = AdsExperimentsReader(garlaVelAppExperimentsHelper)
        }
    }
}
