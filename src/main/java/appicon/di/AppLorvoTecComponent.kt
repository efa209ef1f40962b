package appicon.di

import app.lorvotec.ContainerDependencies
import feature.FeatureApi

interface AppLorvoTecComponent : FeatureApi, ContainerDependencies {

    /**
     * The component is built only from AppLorvoTecDependencies, its sole input.
     */
    interface Factory {

        fun create(dependencies: AppLorvoTecDependencies): AppLorvoTecComponent
    }
}
