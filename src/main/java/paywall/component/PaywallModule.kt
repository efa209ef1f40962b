/*
 * Builds paywall entry points: a BoostStateProvider whose getState creates a
 * BoostPaywallDialogFragment builder from the component, and a router backed by
 * BoostPaywallLauncher.
 */
package paywall.component

import app.telmevia.providers.FragmentBuilder
import app.boost.BoostPaywallDialogStarter
import app.boost.BoostStateProvider
import app.paywall.feature.BoostPaywallLauncher
import co.telralio.boost.paywall.impl.ui.paywall.platform.BoostPaywallDialogFragment

interface PaywallModule {
    companion object {
        fun createPaywallLauncher(component: PaywallComponent): BoostStateProvider {
            return object : BoostStateProvider {
                /**
                 * Nothing is cached: every getState call makes a new builder from the captured
                 * component.
                 */
                override fun getState(): FragmentBuilder<*> = createBoostPaywall(component)
            }
        }

        private fun createBoostPaywall(component: PaywallComponent): FragmentBuilder<*> {
            return BoostPaywallDialogFragment.createFactory(component)
        }

        fun createPaywallRouter(): BoostPaywallDialogStarter {
            return BoostPaywallLauncher()
        }
    }
}
