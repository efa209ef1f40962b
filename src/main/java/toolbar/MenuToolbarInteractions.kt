package toolbar

import android.os.Bundle
import app.mainmenu.MenuController
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem as MenuItem2

/**
 * The main screen's menu host as its top toolbars see it: a feed tab (selected or opened) opens
 * its menu item, both games buttons open the games item with their arguments, the shuffle button
 * opens the shuffle channel, and the toolbar is shown or hidden through the menu's toolbar
 * listener. The MenuController is resolved on each call, as ScreenFactory does for that listener.
 */
class MenuToolbarInteractions @Inject constructor(
    private val menuController: Provider<MenuController>
) : ToolbarMenuInteractions {

    override fun selectFeatured() = menuController.get().openMenuItem(MenuItem2.FEATURED)

    override fun selectCollective() = menuController.get().openMenuItem(MenuItem2.COLLECTIVE)

    override fun openFeatured() = selectFeatured()

    override fun openCollective() = selectCollective()

    override fun openSubscriptions() = menuController.get().openMenuItem(MenuItem2.SUBSCRIPTIONS)

    override fun openGames(args: Bundle) = menuController.get().showMenuItem(MenuItem2.GAMES, args)

    override fun openGameCenter(args: Bundle) = openGames(args)

    override fun openShuffleChannel(channel: ZenmeLin) =
        menuController.get().openMenuItem(MenuItem2.SHUFFLE, channel)

    override fun showToolbar() = menuController.get().toolbarListener.setToolbarVisible(true)

    override fun hideToolbar() = menuController.get().toolbarListener.setToolbarVisible(false)
}
