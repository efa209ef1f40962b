package app.telmevia

import badgerouting.NavigationHost
import co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment
import app.telmevia.providers.FragmentBuilder
import navigation.Router

abstract class TelmeViaModule {

    companion object {
        fun createRouter(router: Router): NavigationHost {
            return NavigationHost(router)
        }

        /**
         * Star-projected so this builder can join the Set<FragmentBuilder<*>> that
         * BuilderFragmentFactory searches.
         */
        fun createFragmentBuilder(component: TelmeViaComponent): FragmentBuilder<*> {
            return TelmeViaFragment.createBuilder(component)
        }
    }
}
