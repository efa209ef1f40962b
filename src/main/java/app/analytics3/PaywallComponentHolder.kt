/*
 * Keeps one process-wide ComponentProvider that builds paywall2's PaywallComponent through
 * createComponent and hands out this package's PaywallComponent. setDependencies and getComponent
 * only delegate to that provider.
 */
package app.analytics3

import app.consent.ComponentFactory
import app.consent.ComponentProvider
import paywall2.PaywallComponent as Paywall2Component
import paywall.PaywallComponentFactory
import paywall2.PaywallDependencies

object PaywallComponentHolder {
    private val componentHolder: ComponentProvider<PaywallComponent, PaywallDependencies, Paywall2Component> =
        ComponentFactory.create<PaywallComponent, PaywallDependencies, Paywall2Component>(
            ::createComponent
        )

    /**
     * Build function handed to ComponentFactory.create by reference; it asks
     * PaywallComponentFactory's shared instance to create a component from the given dependencies.
     */
    private fun createComponent(
        dependencies: PaywallDependencies,
    ): Paywall2Component = PaywallComponentFactory.getInstance().create(dependencies)

    fun getComponent(): PaywallComponent =
        componentHolder.getComponent()

    fun setDependencies(
        dependenciesProvider: (() -> PaywallDependencies)?,
    ) = componentHolder.setDependencies(dependenciesProvider)
}
