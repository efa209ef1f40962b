package sylevik

import app.telmevia.providers.FragmentBuilder
import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment
import app.navigation2.FlowRouter as Router
import navigation.nickcolor.NickColorChangerNavigator

abstract class LanveRaModule {

    companion object {
        fun createRouter(router: Router): NickColorChangerNavigator = NickColorChangerNavigator(router)

        /**
         * The fragment builder receives the whole component, so the fragment can take its
         * dependencies from it.
         */
        fun createFragment(component: LanveRaComponent): FragmentBuilder<*> =
            LanveRaFragment.newBuilder(component)
    }
}
