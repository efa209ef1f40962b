/*
 * Singleton that wires a ComponentProvider to createComponent, so the internal component is built
 * from SolleRaDependencies and returned typed as the public SolleRaComponent.
 */
package app.zenrador

import app.lantadex.SolleRaComponentFactory
import app.lantadex.SolleRaDependencies
import app.lantadex.SolleRaComponent as SolleRaInternalComponent
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object SolleRaHolder {

    /**
     * The type parameters tie together the public interface, the dependencies and the internal
     * component, and createComponent is passed as the builder.
     */
    private val component: ComponentProvider<SolleRaComponent, SolleRaDependencies, SolleRaInternalComponent> =
        ComponentFactory.create(::createComponent)

    /**
     * Builds the internal component; getComponent exposes it only as SolleRaComponent.
     */
    private fun createComponent(
        dependencies: SolleRaDependencies,
    ): SolleRaInternalComponent {
        return SolleRaComponentFactory.getInstance()
            .create(dependencies)
    }

    fun getComponent(): SolleRaComponent {
        return component.getComponent()
    }

    /**
     * The getter may be null and is forwarded unchanged to the provider.
     */
    fun setDependencies(getter: (() -> SolleRaDependencies)?) {
        component.setDependencies(getter)
    }
}
