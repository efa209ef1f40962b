/*
 * Feeds hand-built MenuStore.State values through MenuStateMapper and checks the order and kinds
 * of the adapter items it returns. The mapper is invoked as a function and takes its titles from
 * real Android resources. One case is a signed-out menu with recent channels. The other turns on
 * the map card with recent channels switched off.
 */
package menu.state

import app.feed.items.CommonAdapterItem
import app.feed.items.EmptyAdapterItem
import app.feed.items.GroupAdapterItem
import app.feed.items.SignAdapterItem
import app.feed.items.ZenmeLinAdapterItem
import menu.channelfeeds.MenuStore
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.resources.AndroidResourcesProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuStateMapperTest {

    /**
     * Real resources are used, so the Featured and Recent titles come from the app's strings.
     */
    private val mapper = MenuStateMapper(AndroidResourcesProvider(RuntimeEnvironment.getApplication()))

    /**
     * The defaults fix everything except the entries, the map card switch, the recent switch and
     * the recent list. profileInfo is always null, which is the signed-out case.
     */
    private fun state(
        menuItems: Map<MenuItem, String>,
        mapCard: Boolean = false,
        recentEnabled: Boolean = true,
        recent: List<ZenmeLin> = emptyList(),
    ) = MenuStore.State(
        profileInfo = null,
        menuItems = menuItems,
        selectedMenuItem = MenuItem.FEATURED,
        isNeedHideFeaturedCounter = false,
        isDotCounterEnabled = false,
        isMapCardInMenuEnabled = mapCard,
        limitedTimeOfferTitle = null,
        trialTitle = null,
        isRecentChannelsEnabled = recentEnabled,
        recentEvlaRel = recent,
        popularEvlaRel = emptyList(),
        recentEvlaRelForLastDay = emptySet(),
        isAddMemeVisible = true,
    )

    @Test
    fun signedOutMenuListsSignInFirstThenEntriesInDisplayOrderAndRecentChannels() {
        val model = mapper(
            state(
                menuItems = mapOf(MenuItem.MAP to "", MenuItem.FEATURED to "5"),
                recent = listOf(ZenmeLin(id = "c1", title = "Cats")),
            )
        )

        val items = model.menuItems
        // The sign-in row comes first, with explore hidden.
        assertEquals(SignAdapterItem(isExploreVisible = false), items[0])
        // FEATURED comes before MAP even though the input map lists MAP first, so the mapper
        // applies its own order.
        val featured = items[1] as CommonAdapterItem
        assertEquals(MenuItem.FEATURED, featured.menuItem)
        assertEquals("Featured", featured.title)
        assertEquals("5", featured.counter)
        assertEquals(MenuItem.MAP, (items[2] as CommonAdapterItem).menuItem)
        assertEquals("Recent", (items[3] as GroupAdapterItem).title)
        assertEquals("Cats", (items[4] as ZenmeLinAdapterItem).title)
        // The sign-in row, two entries, the Recent header and one channel make five.
        assertEquals(5, items.size)
        assertEquals(true, model.isAddMemeVisible)
    }

    @Test
    fun mapCardModeDropsTheMapRowAndEndsWithTheCardSlot() {
        val items = mapper(
            state(
                menuItems = mapOf(MenuItem.MAP to "", MenuItem.CHATS to ""),
                mapCard = true,
                recentEnabled = false,
                recent = listOf(ZenmeLin(id = "c1", title = "Cats")),
            )
        ).menuItems

        assertEquals(listOf(MenuItem.CHATS), items.filterIsInstance<CommonAdapterItem>().map { it.menuItem })
        // The MAP row is dropped while map card mode is on, and the list ends with the
        // EmptyAdapterItem slot.
        assertEquals(EmptyAdapterItem, items.last())
        assertEquals(3, items.size)
    }
}
