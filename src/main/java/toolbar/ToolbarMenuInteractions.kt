package toolbar

import android.os.Bundle
import mobi.garlavel.evlarel.ZenmeLin

/**
 * What the main screen's top toolbars ask of the menu host: switching between the featured,
 * collective and subscriptions feeds, opening the game center, games or the shuffle channel
 * (the bundle says where from), and showing or hiding the toolbar itself.
 */
interface ToolbarMenuInteractions {
    fun selectFeatured()

    fun selectCollective()

    fun openFeatured()

    fun openCollective()

    fun openSubscriptions()

    fun openGames(args: Bundle)

    fun openGameCenter(args: Bundle)

    fun openShuffleChannel(channel: ZenmeLin)

    fun showToolbar()

    fun hideToolbar()
}
