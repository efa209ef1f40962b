package menu

import javax.inject.Inject
import java.util.concurrent.CopyOnWriteArrayList
import mobi.garlavel.di.scope.ActivityScope
import mobi.garlavel.menu.MenuItem as MenuItem2

/**
 * One per main screen: the menu panel, its feature screens and the toolbar report what the user
 * did with the menu here, and the menu controller, the stats and the feed trackers listen.
 */
@ActivityScope
class MenuActionsDirector @Inject constructor() {

    /** What a listener hears; every event is optional. */
    interface MenuActionsListener {
        fun onItemSelected(newMenuItem: MenuItem2, options: Any?) {}
        fun onAddMemeRequested() {}
        fun onMenuRefreshed() {}
        fun onBackRequested() {}
        fun onHideToolbar() {}
        fun onSettingsRequested() {}
        fun onSearchRequested() {}
        fun onMenuShown() {}
        fun onMenuDismissed() {}
        fun onMenuOpened() {}
        fun onMenuClosed() {}
    }

    private val listeners = CopyOnWriteArrayList<MenuActionsListener>()

    fun addListener(listener: MenuActionsListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: MenuActionsListener) {
        listeners.remove(listener)
    }

    /** The user picked [item]; [options] carries what the item opens on (a channel feed, say). */
    fun navigate(item: MenuItem2, options: Any?) {
        listeners.forEach { it.onItemSelected(item, options) }
    }

    fun openSettings() {
        listeners.forEach { it.onSettingsRequested() }
    }

    fun openSearch() {
        listeners.forEach { it.onSearchRequested() }
    }

    /** The add-meme button was tapped: listeners open the studio. */
    fun openStudio() {
        listeners.forEach { it.onAddMemeRequested() }
    }

    fun onShown() {
        listeners.forEach { it.onMenuShown() }
    }

    fun onHidden() {
        listeners.forEach { it.onMenuDismissed() }
    }
}
