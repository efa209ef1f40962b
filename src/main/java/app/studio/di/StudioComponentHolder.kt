/*
 * Process-wide entry point to the studio component. componentHolder builds it through
 * createComponent from whatever dependency source setDependencies last registered.
 */
package app.studio.di

import app.consent.ComponentFactory
import app.consent.ComponentProvider

object StudioComponentHolder {

    private val componentHolder: ComponentProvider<StudioComponent, StudioDependencies, StudioRootComponent> =
        ComponentFactory.createHolder {
            createComponent(dependencies = it)
        }

    /**
     * Get component instance.
     *
     * @return An instance of [StudioComponent].
     */
    fun getComponent(): StudioComponent {
        return componentHolder.getComponent()
    }

    /**
     * Registers a dependency-producing function, or null, with componentHolder;
     * StudioInitializer.initialize calls this.
     */
    fun setDependencies(function: (() -> StudioDependencies)?) {
        componentHolder.setDependencies(function)
    }

    /**
     * A new factory is obtained from StudioComponentFactory on each call and given the
     * dependencies.
     */
    private fun createComponent(dependencies: StudioDependencies) =
        StudioComponentFactory.createFactory()
            .create(dependencies = dependencies)
}
