/*
 * Wraps two fragment classes as FragmentScreen targets. The FragmentFactory that the screen
 * supplies creates each fragment from its class name and class loader.
 */
package garvivo

import co.telralio.lanvera.ui.container.LanveRaContainerFragment
import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment
import app.navigation2.FragmentScreen

object GarviVoFragments {

    fun containerScreen() = FragmentScreen.create { fragmentFactory ->
        fragmentFactory.instantiate(
            LanveRaContainerFragment::class.java.classLoader!!, LanveRaContainerFragment::class.java.name
        )
    }

    fun garviVoScreen() = FragmentScreen.create { fragmentFactory ->
        fragmentFactory.instantiate(
            LanveRaFragment::class.java.classLoader!!, LanveRaFragment::class.java.name
        )
    }
}
