package app.garvivo.di

import co.telralio.lanvera.ui.container.LanveRaContainerFragment
import garvivo.GarviVoFragments
import garvivo.GarviVoSourceProvider
import garvivo.GarviVoStoreProvider

interface GarviVoProvidersModule {

    companion object Providers {

        /**
         * The container fragment is built only when the provider's lambda is invoked, not at
         * provide time.
         */
        fun provideGarviVoScreen(component: GarviVoComponent): GarviVoStoreProvider {
            return GarviVoStoreProvider {
                LanveRaContainerFragment.newBuilder(component)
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
