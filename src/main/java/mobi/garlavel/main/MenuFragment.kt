package mobi.garlavel.main

import app.fragment.injection.Injector
import app.mainmenu.MenuController
import com.common.main.MenuActivity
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

    /**
     * The main menu's controller, which drives the toolbar of the screen shown in it (title flip
     * included); null outside a MenuActivity.
     */
    fun getToolbarController(): MenuController? =
        if (activity is MenuActivity) Injector.getActivityComponent(activity)?.menuController else null
}
