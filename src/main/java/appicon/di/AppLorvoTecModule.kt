package appicon.di

import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment
import feature.ApiProvider
import feature.ContainerProvider
import feature.FeatureApiHolder

interface AppLorvoTecModule {
    companion object AppLorvoTecProviders {

        /**
         * A new container fragment bound to this component is created each time the provider is
         * invoked.
         */
        fun provideContainer(component: AppLorvoTecComponent): ContainerProvider {
            return ContainerProvider { AppLorvoTecContainerFragment.create(component) }
        }

        fun provideApi(): ApiProvider {
            return ApiProvider { FeatureApiHolder.createApi() }
        }
    }
}
