package appicon.di

import app.lorvotec.ContainerDependencies
import dagger.Component
import feature.FeatureApi

@Component(dependencies = [AppLorvoTecDependencies::class], modules = [AppLorvoTecModule::class])
interface AppLorvoTecComponent : FeatureApi, ContainerDependencies {

    /**
     * The component is built only from AppLorvoTecDependencies, its sole input.
     */
    @Component.Factory
    interface Factory {

        fun create(dependencies: AppLorvoTecDependencies): AppLorvoTecComponent
    }
}
