package mobi.garlavel.main

import androidx.appcompat.app.AppCompatActivity
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.main.toolbar.ToolbarFragment
import navigation.NavigationIcon
import toolbar.ToolbarController

/**
 * Base of the older screens that the main menu opens as its tabs: their toolbar leads to the menu
 * rather than back (the newer tabs extend [NewMenuFragment]).
 */
abstract class MenuFragment : ToolbarFragment() {

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder =
        super.buildToolbarConfig().withNavigationIcon(NavigationIcon.MENU)

    /**
     * This screen's toolbar as the menu drives it (as NewMenuFragment's), made on first use; null
     * while the screen has no AppCompat activity.
     */
    fun getToolbarController(): ToolbarController? =
        toolbarController ?: (activity as? AppCompatActivity)?.let { ToolbarController(it) }
            ?.also { toolbarController = it }
}
