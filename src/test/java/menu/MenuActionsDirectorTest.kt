/*
 * Records each event MenuActionsDirector passes on as a string. It checks that a listener added
 * twice gets each event once, and that no events arrive after the listener is removed.
 */
package menu

import org.junit.Assert.assertEquals
import org.junit.Test
import mobi.garlavel.menu.MenuItem as MenuItem2

/** The menu's events reach the listeners that are registered, and only those. */
class MenuActionsDirectorTest {

    private class Recorder : MenuActionsDirector.MenuActionsListener {
        val events = mutableListOf<String>()
        override fun onItemSelected(newMenuItem: MenuItem2, options: Any?) {
            // The item and its options are put into the string with their toString, so
            // CHANNEL_FEED and feed-1 appear as they are.
            events += "item $newMenuItem $options"
        }
        override fun onMenuShown() {
            events += "shown"
        }
        override fun onMenuDismissed() {
            events += "dismissed"
        }
    }

    @Test
    fun eventsReachRegisteredListenersUntilTheyLeave() {
        val director = MenuActionsDirector()
        val recorder = Recorder()
        director.addListener(recorder)
        director.addListener(recorder) // a second add does not double the events

        director.onShown()
        director.navigate(MenuItem2.CHANNEL_FEED, "feed-1")
        director.onHidden()
        director.removeListener(recorder)
        // Sent after removal; this event must be missing from the recorded list.
        director.navigate(MenuItem2.MAP, null)

        assertEquals(listOf("shown", "item CHANNEL_FEED feed-1", "dismissed"), recorder.events)
    }
}
