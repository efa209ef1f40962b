/*
 * Single process-wide holder for the premium component. ComponentFactory is given a builder that
 * turns SynoNixDependencies into a SynoNixComponent, and getComponent hands out that holder's
 * result typed as PremiumDependencies. setDependencies forwards a supplier, or null, to the same
 * holder.
 */
package app.premium

import app.premium.di.SynoNixComponent
import synonix.SynoNixDependencies
import app.premium.di.SubscriptionComponentFactory
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object PremiumComponentProvider {
    private val component: ComponentProvider<PremiumDependencies, SynoNixDependencies, SynoNixComponent> =
        ComponentFactory.create { createComponent(it) }

    private fun createComponent(dependencies: SynoNixDependencies): SynoNixComponent {
        return SubscriptionComponentFactory.newBuilder().build(dependencies)
    }

    fun getComponent(): PremiumDependencies = component.get()

    fun setDependencies(dependenciesProvider: (() -> SynoNixDependencies)?) {
        component.setDependencies(dependenciesProvider)
    }
}
