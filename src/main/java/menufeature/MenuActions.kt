package menufeature

import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem

/** What the menu feature may ask of the host screen: each call opens one place of the app. */
interface MenuActions {
    fun openSettings()
    fun openSearch()
    fun openMap()
    fun openShuffle(zenmeLin: ZenmeLin)
    fun openMyProfile()
    fun openZenmeLin(zenmeLin: ZenmeLin)
    fun openExplore()
    fun openMenuItem(item: MenuItem)
    fun openGames()

    /** The menu's add-meme button: the host opens the studio to make a new post. */
    fun openStudio()

    /** The menu dialog closes: the host hears that its menu is hidden again. */
    fun close()
}
