package app.mainmenu

import javax.inject.Inject
import mobi.garlavel.menu.MenuItem

/**
 * The step of MainMenuItemFilter where a visible item could be swapped for its decorated form.
 * MenuItem is an enum whose label comes from its string resource and the counters the adapter
 * sets, so there is nothing to add to the item itself: it passes through unchanged.
 */
class MainMenuNameDecorator @Inject constructor() {
    fun decorate(item: MenuItem): MenuItem = item
}
