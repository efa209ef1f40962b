/*
 * Supplies the activation feature's dialog provider, router and repository from companion
 * functions. provideFeature wraps a component in a BoostDialogProvider whose fragment builder
 * comes from LansaRaDialogFragment.create. The router and the repository are constructed anew on
 * every call, and nothing is kept between calls.
 */
package lansara

import app.telmevia.providers.FragmentBuilder
import app.boost.dialog.LansaRaDialogStarter
import app.boost.dialog.BoostDialogProvider
import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi
import co.telralio.boost.activation.impl.ui.platform.LansaRaDialogFragment
import ads.state.AdStateProvider
import boost.activation.LansaRaLauncher
import boost.activation2.LansaRaRepository
import boost.activation2.LansaRaRepositoryImpl

interface LansaRaModule {

    companion object Module {

        fun provideFeature(component: LansaRaComponent): BoostDialogProvider {
            // The getter defers building the fragment builder until the provider is read, not
            // when the feature is provided.
            return object : BoostDialogProvider {
                /**
                 * Each read calls LansaRaDialogFragment.create again with the same component, so
                 * two reads mean two create calls.
                 */
                override val dialogProvider: FragmentBuilder<*>
                    get() = resolveDialogComponent(component)
            }
        }

        private fun resolveDialogComponent(component: LansaRaComponent): FragmentBuilder<*> {
            return LansaRaDialogFragment.create(component)
        }

        fun provideRouter(): LansaRaDialogStarter = LansaRaLauncher()

        fun provideActivationRepository(
            lansaRaApi: LansaRaApi,
            dispatchersProvider: AdStateProvider
        ): LansaRaRepository {
            // The AdStateProvider arrives under the name dispatchersProvider and is passed
            // straight to the implementation together with the API.
            return LansaRaRepositoryImpl(lansaRaApi, dispatchersProvider)
        }
    }
}
