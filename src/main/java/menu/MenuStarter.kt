package menu

import androidx.fragment.app.FragmentManager
import mobi.garlavel.menu.MenuItem

/**
 * Opens the menu feature's own menu (the dialog) over the main screen, with [MenuItem] of the tab
 * that is showing marked as current (null when that tab has no entry there). MenuController calls it
 * when the menu criterion is on; the menu feature supplies it.
 */
fun interface MenuStarter {
    fun start(fragmentManager: FragmentManager, item: MenuItem?)
}
