/*
 * Dependency-injection contract for InterstitialLoaderFragment. A Factory takes the outside
 * dependencies, an InstanceRegistry and a StateHolder, and builds a component whose inject fills
 * the fragment. builder() hands back InterstitialLoaderComponentFactory.
 */
package interstitial.onstart.di

import mobi.garlavel.interstitial.onstart.mvi.ui.InterstitialLoaderFragment
import app.state3.StateHolder
import viewmodel.retained.InstanceRegistry

interface InterstitialLoaderComponent {

    interface Factory {
        fun create(
            dependencies: InterstitialLoaderDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
        ): InterstitialLoaderComponent
    }

    fun inject(fragment: InterstitialLoaderFragment)

    companion object {
        fun builder(): Factory = InterstitialLoaderComponentFactory
    }
}
