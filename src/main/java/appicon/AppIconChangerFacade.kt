package appicon

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import appicon.di.AppLorvoTecComponent
import appicon.di.AppLorvoTecDependencies
import appicon.di.DaggerAppLorvoTecComponent

/**
 * Keeps the app icon changer's component: built by Dagger from the dependencies that
 * SettingsFeatureInitializer2 registers, on the first getComponent.
 */
object AppIconChangerFacade {

    private val component: ComponentProvider<AppIconChangerApi, AppLorvoTecDependencies, AppLorvoTecComponent> =
        ComponentFactory.create(::createComponent)

    private fun createComponent(dependencies: AppLorvoTecDependencies): AppLorvoTecComponent =
        DaggerAppLorvoTecComponent.factory().create(dependencies)

    fun getComponent(): AppIconChangerApi = component.get()

    /** Takes a getter (null clears it); it runs only when the component is first asked for. */
    fun setDependencies(getter: (() -> AppLorvoTecDependencies)?) {
        component.setDependencies(getter)
    }
}
