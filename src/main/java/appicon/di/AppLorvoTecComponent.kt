package appicon.di

import app.lorvotec.ContainerDependencies
import appicon.AppIconChangerApi

interface AppLorvoTecComponent : AppIconChangerApi, ContainerDependencies {

    /**
     * The component is built only from AppLorvoTecDependencies, its sole input.
     */
    interface Factory {

        fun create(dependencies: AppLorvoTecDependencies): AppLorvoTecComponent
    }
}
