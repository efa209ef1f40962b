/*
 * Builds the menu store from hand-made MenuDependencies whose flows and title map the test can
 * change, then idles the main looper so the store collects them. The first state must merge the
 * app's entry titles with the unread count, keep the selected entry and the offer titles, and list
 * the recent and popular feeds. Changing the titles and advancing the clock by the criteria's
 * interval checks the timed reload. Pushing a new unread value checks that the count follows its
 * flow.
 */
package menu.channelfeeds

import analytics.AnalyticsLogger
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.consent.MenuDependencies
import app.experiments2.ExperimentSettings
import app.mvi.store.MviStoreFactory
import app.store.StoreFactory
import coroutines.CoroutinesDispatchersProvider
import evlarel.EvlaRelManager
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import menufeature.MenuActions
import menufeature.MenuCriteria
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ProfileInfoInterop
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.ResourceProvider
import viewmodel.retained.retainInstanceOwner

/** The menu dialog's store: the app's entries and offer titles, the chats entry's unread count, the channel feeds, the timed counter reload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MenuStoreFactoryTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * A var read through the getMenuItemTitles lambda, so reassigning it changes what the next
     * reload sees. The empty CHATS title is replaced by the unread count in the state.
     */
    private var titles = mapOf(MenuItem.FEATURED to "5", MenuItem.CHATS to "")
    /**
     * These MutableStateFlows let the test push new values after the store is created.
     */
    private val unread = MutableStateFlow("3")
    private val recent = MutableStateFlow(listOf(ZenmeLin("r1", "Recent")))
    private val popular = MutableStateFlow(listOf(ZenmeLin("p1", "Popular")))

    private val criteria = object : MenuCriteria {
        override fun isGamesEnabled() = false
        override fun isActionsEnabled() = false
        override fun isStudioEnabled() = true
        override fun isPremiumEnabled() = false
        override fun getLtoTitle() = "Offer"
        override fun getTrialTitle() = "Trial"
        override fun isShuffleEnabled() = false
        override fun isSynoNixEnabled() = false
        // Sixty seconds; the reload checks below step the clock around this value.
        override fun getCountersUpdateInterval() = 60_000L
        override fun getPremiumTitle() = "Premium"
    }

    private val dependencies = object : MenuDependencies {
        // Members the store is not expected to call in this test throw if they are called.
        override fun getInnerAnalytics(): AnalyticsLogger = error("not used")
        override fun getMenuActionsProvider(): (AppCompatActivity) -> MenuActions = error("not used")
        override fun getProfileInfo(): ProfileInfoInterop? = null
        override fun getUnreadCountFlow(): Flow<String> = unread
        override fun getMenuCriteria() = criteria
        override fun getCoroutinesDispatchersProvider() = CoroutinesDispatchersProvider()
        override fun getMenuItemTitles(): () -> Map<MenuItem, String> = { titles }
        override fun getResourcesProvider(): ResourceProvider = error("not used")
        override fun getEvlaRelManager() = object : EvlaRelManager {
            override fun getActiveFeeds(): Flow<List<ZenmeLin>> = recent
            override fun getInactiveFeeds(): Flow<List<ZenmeLin>> = popular
            override fun selectFeed(zenmeLin: ZenmeLin) = Unit
            override fun initialize() = Unit
        }
        override fun getStoreFactory(): StoreFactory = MviStoreFactory()
    }

    @Test
    fun stateFollowsTheAppsEntriesUnreadCountAndFeedsAndReloadsCountersOnTheInterval() {
        // A fresh ExperimentSettings has nothing fetched, and the recent-channels check below
        // depends on that.
        val store = MenuStoreFactory(dependencies, activity.retainInstanceOwner(true), MenuItem.CHATS, ExperimentSettings()).create()
        shadowOf(Looper.getMainLooper()).idle()

        with(store.state) {
            // The CHATS value is 3, taken from the unread flow rather than from the empty title.
            assertEquals(mapOf(MenuItem.FEATURED to "5", MenuItem.CHATS to "3"), menuItems)
            assertEquals(MenuItem.CHATS, selectedMenuItem)
            assertEquals("Offer" to "Trial", limitedTimeOfferTitle to trialTitle)
            assertEquals(listOf("r1"), recentEvlaRel.map { it.id })
            assertEquals(listOf("p1"), popularEvlaRel.map { it.id })
            // The new menu's experiment, unfetched, keeps recent channels and the map card off.
            assertEquals(false to false, isRecentChannelsEnabled to isMapCardInMenuEnabled)
        }

        titles = mapOf(MenuItem.FEATURED to "7", MenuItem.CHATS to "")
        // At 59 s, one second before the interval, the old FEATURED count 5 must still be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals("5", store.state.menuItems[MenuItem.FEATURED])
        // The 60th second fires the reload, which reads the new titles and keeps the unread count
        // 3 for CHATS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(mapOf(MenuItem.FEATURED to "7", MenuItem.CHATS to "3"), store.state.menuItems)

        // A new unread value reaches the state without waiting for the interval.
        unread.value = "4"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4", store.state.menuItems[MenuItem.CHATS])
    }
}
