package sylevik

import app.telmevia.providers.FragmentBuilder
import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment
import app.navigation2.FlowRouter as Router
import app.navigation5.FlowNavigator

abstract class LanveRaModule {

    companion object {
        fun createRouter(router: Router): FlowNavigator = FlowNavigator(router)

        /**
         * The fragment builder receives the whole component, so the fragment can take its
         * dependencies from it.
         */
        fun createFragment(component: LanveRaComponent): FragmentBuilder<*> =
            LanveRaFragment.newBuilder(component)
    }
}
