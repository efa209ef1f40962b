/*
 * Exposes the renew component through a ComponentProvider whose factory lambda turns
 * RenewDependencies into a component via RenewComponentFactory. getComponent reads from that
 * provider, and overrideDependencies replaces the dependency source it uses.
 */
package app.renew

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import feature.renew.RenewComponent
import renewdi.RenewComponentFactory
import feature.renew.RenewDependencies
import feature.renew.RenewComponent as RenewInternalComponent

object RenewComponentHolder {

    private val componentHolder: ComponentProvider<RenewComponent,RenewDependencies,RenewInternalComponent> = ComponentFactory.create{ dependencies: RenewDependencies ->
                    RenewComponentFactory.get().create(
                        dependencies
                    )
                }

    fun getComponent(): RenewComponent = componentHolder.get()
    /**
     * The parameter is nullable, so passing null is allowed here and is handed to the provider
     * unchanged.
     */
    fun overrideDependencies(dependencies: (() -> RenewDependencies)?) = componentHolder.setDependenciesProvider(dependencies)

}
