/*
 * Wires the GDPR screen: a fragment factory from the component, a loader over a view-model
 * provider, and the view model itself.
 */
package gdpr.di

import app.gdpr2.GdprLoaderImpl
import app.shorts.state.ConsentViewModel
import app.shorts.state.ConsentViewModelFactory
import gdpr.api.GdprFragmentFactory
import gdpr.api.GdprLoader
import javax.inject.Provider
import mobi.garlavel.gdpr.ui.container.GdprContainerFragment

abstract class GdprModule {
    companion object ModuleProviders {
        fun createGdprScreen(
            component: GdprComponent
        ): GdprFragmentFactory = GdprFragmentFactory { component.resolveContainer() }

        private fun GdprComponent.resolveContainer() =
            GdprContainerFragment.createFragmentFactory(this)

        /**
         * Takes a Provider, so the loader obtains the view model on demand.
         */
        fun createStoreAdapter(store: Provider<ConsentViewModel>): GdprLoader =
            GdprLoaderImpl(store)


        fun createStore(factory: ConsentViewModelFactory): ConsentViewModel = factory.create()
    }
}
