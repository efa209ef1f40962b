package mobi.garlavel.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import co.briroto.x.R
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's options menu goes to its toolbar, as NewMenuFragment's does.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout's toolbar is the action bar that the options menu shows on; set first, so the config's title and navigation stay.
        view.findViewById<Toolbar>(R.id.toolbar)?.let { setToolbar(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * This screen's toolbar as the menu drives it (as NewMenuFragment's), made on first use; null
     * while the screen has no AppCompat activity.
     */
    fun getToolbarController(): ToolbarController? =
        toolbarController ?: (activity as? AppCompatActivity)?.let { ToolbarController(it) }
            ?.also { toolbarController = it }
}
