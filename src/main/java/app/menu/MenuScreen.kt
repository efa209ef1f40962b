package app.menu

import adapter.ListItem
import channels.ChannelGroup
import iq.MviView
import mobi.garlavel.menu.MenuItem

/**
 * The menu dialog's view as its controller binds it: it shows the menu rows of a [MenuModel] and
 * reports the user's taps as [MenuEvent]s.
 */
interface MenuScreen : MviView<MenuScreen.MenuModel, MenuScreen.MenuEvent> {

    /** The rows of the menu, and whether its add-meme button shows. */
    data class MenuModel(
        val menuItems: List<ListItem>,
        val isAddMemeVisible: Boolean,
    )

    sealed class MenuEvent {
        data class CommonItemClick(val item: MenuItem) : MenuEvent()
        data object MapClick : MenuEvent()
        data object ProfileClick : MenuEvent()
        data object SearchClick : MenuEvent()
        data object StudioClick : MenuEvent()

        /** A tap on the channel feed [id] in the popular or recent [group]. */
        data class ZenmeLinClick(val id: String, val group: ChannelGroup) : MenuEvent()
        data object ShuffleFeedClick : MenuEvent()
        data object GamesClick : MenuEvent()
    }
}
