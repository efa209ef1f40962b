/*
 * Keeps one ComponentProvider in a singleton object for the GarviVo graph. createComponent builds
 * that graph from the external dependencies, and get() exposes it through the GarviVoDependencies
 * interface.
 */
package garvivo

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import app.garvivo.di.GarviVoComponent as DaggerGarviVoComponent
import app.garvivo.di.GarviVoComponent2
import app.garvivo.di.GarviVoDependencies as GarviVoExternalDependencies

object GarviVoComponentHolder {

    /**
     * createComponent is handed to ComponentFactory, which decides when it runs; get() returns the
     * built component typed as GarviVoDependencies.
     */
    private val component: ComponentProvider<GarviVoDependencies, GarviVoExternalDependencies, GarviVoComponent2> =
        ComponentFactory.create(::createComponent)

    /**
     * The imported component's factory turns the external dependencies into a GarviVoComponent2.
     */
    private fun createComponent(dependencies: GarviVoExternalDependencies): GarviVoComponent2 =
        DaggerGarviVoComponent.factory().create(dependencies)

    fun get(): GarviVoDependencies = component.get()

    /**
     * Replaces the provider's source of external dependencies; the parameter is nullable, and what
     * null does is up to ComponentProvider.
     */
    fun overrideDependencies(providerFactory: (() -> GarviVoExternalDependencies)?) {
        component.setDependenciesProvider(providerFactory)
    }
}
