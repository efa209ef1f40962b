package coordination

import app.navigation2.FlowRouter
import app.navigation2.FragmentScreen
import mobi.garlavel.notificationsscreen.impl.ui.main.platform.NotificationsScreenMainFragment

/**
 * Runs the notifications screen's flow inside its container: [start] puts the main (permission)
 * screen at the root of the container's stack, built through the container's fragment factory.
 */
class Coordinator(private val router: FlowRouter) {

    fun start() {
        router.newRootScreen(FragmentScreen.create { fragmentFactory ->
            val mainClass = NotificationsScreenMainFragment::class.java
            fragmentFactory.instantiate(mainClass.classLoader!!, mainClass.name)
        })
    }
}
