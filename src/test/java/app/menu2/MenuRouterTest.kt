package app.menu2

import mobi.garlavel.menu.MenuItem as MenuItem2
import org.junit.Assert.assertEquals
import org.junit.Test

/** A login started from a menu entry names the entry by its route, which the auth screen reports. */
class MenuRouterTest {

    @Test
    fun menuEntriesMapToTheirAuthRoutes() {
        val routes = MenuItem2.values().associateWith { MenuRouter.toRoute(it) }
        assertEquals("ie", routes[MenuItem2.FEATURED])
        assertEquals("collective", routes[MenuItem2.COLLECTIVE])
        assertEquals("subscriptions", routes[MenuItem2.SUBSCRIPTIONS])
        assertEquals("open_chat", routes[MenuItem2.CHATS])
        assertEquals("map", routes[MenuItem2.MAP])
        assertEquals("game_center", routes[MenuItem2.GAMES])
        // The actions entry shares the profile route.
        assertEquals("profile", routes[MenuItem2.PROFILE])
        assertEquals("profile", routes[MenuItem2.ACTIONS])
        // Entries that never ask for a login, and no entry at all, are unknown.
        listOf(MenuItem2.SHUFFLE, MenuItem2.EXPLORE, MenuItem2.PREMIUM, MenuItem2.TRIAL).forEach {
            assertEquals("unknown", routes[it])
        }
        assertEquals("unknown", MenuRouter.toRoute(null))
    }
}
