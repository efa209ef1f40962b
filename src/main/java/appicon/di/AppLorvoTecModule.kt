/*
 * Dagger bindings for the feature: the container provider builds an AppLorvoTecContainerFragment
 * from the component itself, and the API provider defers to FeatureApiHolder; each lambda body
 * runs only when it is invoked.
 */
package appicon.di

import co.telralio.appiconchanger.ui.container.AppLorvoTecContainerFragment
import dagger.Module
import dagger.Provides
import feature.ApiProvider
import feature.ContainerProvider
import feature.FeatureApiHolder

@Module
interface AppLorvoTecModule {
    companion object AppLorvoTecProviders {

        @Provides
        fun provideContainer(component: AppLorvoTecComponent): ContainerProvider {
            return ContainerProvider { AppLorvoTecContainerFragment.create(component) }
        }

        @Provides
        fun provideApi(): ApiProvider {
            return ApiProvider { FeatureApiHolder.createApi() }
        }
    }
}
