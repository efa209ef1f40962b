package app.navigation4

/**
 * Entry points for the action screens reachable from the menu.
 */
interface ActionsNavigator {
    fun openSettings()
    fun openSearch()
    fun openFeedback()
    fun openAbout()
}
