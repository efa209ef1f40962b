package mobi.garlavel.main

import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.ToolbarFragment
import navigation.NavigationIcon

/**
 * Base of the older screens that the main menu opens as its tabs: their toolbar leads to the menu
 * rather than back (the newer tabs extend [NewMenuFragment]).
 */
abstract class MenuFragment : ToolbarFragment() {

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().withNavigationIcon(NavigationIcon.MENU)
}
