package app.garvivo.di

import co.telralio.lanvera.ui.container.LanveRaContainerFragment
import garvivo.GarviVoFragments
import garvivo.GarviVoSourceProvider
import garvivo.GarviVoStoreProvider

interface GarviVoProvidersModule {

    companion object Providers {

        /**
         * The container fragment is built only when the provider's store is read, not at
         * provide time.
         */
        fun provideGarviVoScreen(component: GarviVoComponent2): GarviVoStoreProvider {
            return object : GarviVoStoreProvider {
                override val store: app.telmevia.providers.FragmentBuilder<*>
                    get() = LanveRaContainerFragment.newBuilder(component)
            }
        }

        /**
         * Needs no component; the screen comes from GarviVoFragments alone.
         */
        fun provideGarviVoFeature(): GarviVoSourceProvider {
            return GarviVoSourceProvider {
                GarviVoFragments.containerScreen()
            }
        }
    }
}
