package evlarel

import evlarel.di.EvlaRelComponentFactory
import evlarel.di.EvlaRelDependencies
import evlarel.di.EvlaRelComponent as EvlaRelInternalComponent
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object EvlaRelFacade {

    /**
     * Holds the internal component built from the supplied dependencies by createManager; callers
     * only ever see it through the narrower EvlaRelComponent type.
     */
    private val manager: ComponentProvider<EvlaRelComponent, EvlaRelDependencies, EvlaRelInternalComponent> =
        ComponentFactory.create {
            createManager(it)
        }

    private fun createManager(dependencies: EvlaRelDependencies): EvlaRelInternalComponent {
        return EvlaRelComponentFactory
            .builder()
            .create(dependencies)
    }

    fun getManager(): EvlaRelComponent = manager.get()

    /**
     * Takes a lambda rather than a value, so the provider decides when the dependencies are
     * actually created.
     */
    fun setDependencies(dependencies: (() -> EvlaRelDependencies)?) {
        manager.setDependencies(dependencies)
    }
}
