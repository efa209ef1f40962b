/*
 * Builds navigation screens for the upgrade container fragment and the upgrade fragment. Each
 * screen creates its fragment through the supplied fragment factory from the class name and that
 * class's loader, so the fragments are never built with a direct constructor call here.
 */
package app.upgrade

import app.navigation2.FragmentScreen
import co.telralio.upgrade.ui.container.UpgradeContainerFragment
import co.telralio.upgrade.ui.upgrade.platform.UpgradeFragment

object UpgradeScreens {

    fun containerScreen(): FragmentScreen {
        return FragmentScreen.create { fragmentFactory ->
            fragmentFactory.instantiate(
                UpgradeContainerFragment::class.java.classLoader!!,
                UpgradeContainerFragment::class.java.name
            )
        }
    }

    fun upgradeScreen(): FragmentScreen {
        return FragmentScreen.create { fragmentFactory ->
            fragmentFactory.instantiate(
                UpgradeFragment::class.java.classLoader!!,
                UpgradeFragment::class.java.name
            )
        }
    }

}
