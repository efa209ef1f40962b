/*
 * Calls the logMenuChannelOpened extension on a logger that keeps only generic events, then checks
 * the event's name and its properties as Gson serialises them.
 */
package app.analytics.menu

import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent2
import app.analytics.menu.MenuEvents.logMenuChannelOpened
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** A menu event reaches its logger with the channel and screen in the shape the stats expect. */
class MenuEventsTest {

    @Test
    fun channelOpenedCarriesChannelAndScreen() {
        val sent = ArrayList<GenericAnalyticsEvent2<*>>()
        val logger = object : AnalyticsLogger {
            override fun <T> logEvent(eventName: String, properties: T?) {}
            override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) { sent.add(event) }
        }

        logger.logMenuChannelOpened("memes", "menu")

        val event = sent.single()
        assertEquals("Menu Channel Opened", event.eventName)
        // Gson writes fields in declaration order, so channel must come before screen, each
        // wrapped in an object with a name.
        assertEquals("""{"channel":{"name":"memes"},"screen":{"name":"menu"}}""", Gson().toJson(event.properties))
    }
}
