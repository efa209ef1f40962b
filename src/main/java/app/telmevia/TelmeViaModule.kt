package app.telmevia

import app.navigation5.FlowNavigator
import co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment
import app.telmevia.providers.FragmentBuilder
import app.navigation2.FlowRouter as Router

abstract class TelmeViaModule {

    companion object {
        fun createRouter(router: Router): FlowNavigator {
            return FlowNavigator(router)
        }

        /**
         * Star-projected so this builder can join the Set<FragmentBuilder<*>> that
         * BuilderFragmentFactory searches.
         */
        fun createFragmentBuilder(component: TelmeViaComponent): FragmentBuilder<*> {
            return TelmeViaFragment.fragmentProvider(component)
        }
    }
}
