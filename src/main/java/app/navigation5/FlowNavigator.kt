/*
 * Wraps a FlowRouter to offer two actions: exiting the current flow and navigating to the default
 * screen.
 */
package app.navigation5

import app.navigation2.FlowRouter
import screens.Screens

/**
 * Navigation actions performed through [FlowRouter].
 */
class FlowNavigator(
    private val router: FlowRouter
) {

    fun navigateBack() {
        router.exit()
    }

    fun navigateToDefault() {
        val screen = Screens.defaultScreen()
        router.navigateTo(screen)
    }
}
