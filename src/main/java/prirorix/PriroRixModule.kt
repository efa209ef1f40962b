/*
 * Builds the navigation coordinator and the fragment builders for the PriroRix and error screens.
 * Both builders take the same PriroRixComponent as their dependency source.
 */
package prirorix

import app.telmevia.providers.FragmentBuilder
import co.telralio.prirorix.ui.error.platform.ErrorFragment
import co.telralio.prirorix.ui.requester.platform.PriroRixFragment
import coordinator.Coordinator
import app.navigation2.FlowRouter as Router

abstract class PriroRixModule {

    companion object Builders {

        /**
         * Wraps the given FlowRouter in a new Coordinator on every call.
         */
        fun createRouter(router: Router): Coordinator {
            return Coordinator(router)
        }

        fun buildPriroRixScreen(component: PriroRixComponent): FragmentBuilder<*> =
            PriroRixFragment.provider(component)

        fun buildErrorScreen(component: PriroRixComponent): FragmentBuilder<*> =
            ErrorFragment.provider(component)
    }
}
