package menu.channelfeeds

import app.store.StoreHandle
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ProfileInfoInterop

/**
 * The menu dialog's store: what the menu shows (its entries with their counters, the profile
 * header, the recent and popular channels). The controller renders its state through
 * MenuStateMapper and looks tapped channels up in it; nothing sends it intents.
 */
interface MenuStore : StoreHandle<Nothing, MenuStore.State, Nothing> {

    /**
     * [menuItems] holds the entries shown, each with its counter text (empty when none);
     * [recentEvlaRelForLastDay] the ids of channels opened in the last day.
     */
    data class State(
        val profileInfo: ProfileInfoInterop?,
        val menuItems: Map<MenuItem, String>,
        val selectedMenuItem: MenuItem?,
        val isNeedHideFeaturedCounter: Boolean,
        val isDotCounterEnabled: Boolean,
        val isMapCardInMenuEnabled: Boolean,
        val limitedTimeOfferTitle: String?,
        val trialTitle: String?,
        val isRecentChannelsEnabled: Boolean,
        val recentEvlaRel: List<ZenmeLin>,
        val popularEvlaRel: List<ZenmeLin>,
        val recentEvlaRelForLastDay: Set<String>,
        val isAddMemeVisible: Boolean,
    )
}
