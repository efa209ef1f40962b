/*
 * Keeps one process-wide ComponentProvider, built by ComponentFactory.create with a builder that
 * makes a StateComponentFactory and passes it the Dependencies.
 */
package di

import component.Component
import component.Dependencies
import component.StateComponentFactory
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object ComponentSingleton {
    // Builds the component from the dependencies supplied through setDependencies
    private val lazyComponent: ComponentProvider<ComponentAccessor, Dependencies, Component> = ComponentFactory.create {
        val factory = StateComponentFactory.create()
        factory.create(it)
    }

    fun getComponent(): ComponentAccessor = lazyComponent.get()

    /**
     * Passes the dependency supplier, or null, straight to the provider that getComponent reads
     * through get.
     */
    fun setDependencies(dependencies: (() -> Dependencies)?) {
        lazyComponent.setDependencies(dependencies)
    }

}
