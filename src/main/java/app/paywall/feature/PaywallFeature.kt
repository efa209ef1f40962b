/*
 * Exposes the paywall component through the BoostFeatureComponent type using a ComponentFactory
 * provider. Callers register a dependencies provider first; getFeature then asks the provider for
 * the component, which is built from those dependencies by createFeature.
 */
package app.paywall.feature

import app.boost.BoostFeatureComponent
import app.consent.ComponentFactory
import app.consent.ComponentProvider
import paywall.component.PaywallComponent
import paywall.component.PaywallComponentBuilder
import paywall.component.PaywallDependencies

object PaywallFeature {

    private val lazyFeature: ComponentProvider<BoostFeatureComponent, PaywallDependencies, PaywallComponent> =
        ComponentFactory.create { dependencies ->
            createFeature(dependencies = dependencies)
        }

    fun getFeature(): BoostFeatureComponent {
        return lazyFeature.get()
    }

    fun setDependenciesProvider(dependenciesProvider: (() -> PaywallDependencies)?) {
        lazyFeature.setDependenciesProvider(dependenciesProvider)
    }

    /**
     * Builds a new component from the given dependencies through the generated factory; only
     * reached via the lambda passed to ComponentFactory.create.
     */
    private fun createFeature(
        dependencies: PaywallDependencies,
    ): PaywallComponent {
        return PaywallComponentBuilder.factory()
            .create(dependencies = dependencies)
    }
}
