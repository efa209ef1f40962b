package badgecoordinator

import app.navigation2.FlowRouter
import app.navigation2.FragmentScreen
import co.telralio.telmevia.ui.telmevia.platform.TelmeViaFragment

/**
 * Runs the badge changer flow inside its container: a fresh container starts on the badge screen,
 * which the container's builder fragment factory creates with its dependencies.
 */
class TelmeViaCoordinator(private val router: FlowRouter) {

    fun start() {
        router.newRootScreen(
            FragmentScreen.create { fragmentFactory ->
                fragmentFactory.instantiate(TelmeViaFragment::class.java.classLoader!!, TelmeViaFragment::class.java.name)
            }
        )
    }
}
