/*
 * Wraps a PaywallComponent in a ComponentHolderProvider whose lambda creates the TalbeDorFragment
 * builder. The builder is made only when the provider runs that lambda, not inside createScreen
 * itself.
 */
package paywall2

import co.telralio.paywall.ui.container.TalbeDorFragment
import app.analytics3.ComponentHolderProvider
import app.telmevia.providers.FragmentBuilder

interface PaywallFeatureEntry {

    companion object {

        private fun createFragment(paywallComponent: PaywallComponent): FragmentBuilder<*> =
            TalbeDorFragment.createBuilder(paywallComponent)

        fun createScreen(paywallComponent: PaywallComponent) = ComponentHolderProvider {
            createFragment(paywallComponent)
        }
    }
}
