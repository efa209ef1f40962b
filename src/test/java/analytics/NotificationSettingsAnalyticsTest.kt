/*
 * Records every logEvent call into a list as a name and properties pair, then checks three
 * tracking calls against it in order.
 */
package analytics

import org.junit.Assert.assertEquals
import org.junit.Test

/** The settings screens' taps and switches reach the analytics logger with what was tapped or changed. */
class NotificationSettingsAnalyticsTest {

    private val logged = ArrayList<Pair<String, Any?>>()
    private val analytics = NotificationSettingsAnalytics(object : AnalyticsLogger {
        override fun <T> logEvent(eventName: String, properties: T?) {
            logged.add(eventName to properties)
        }

        // Generic events are dropped, so the list shows only what went through logEvent.
        override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) = Unit
    })

    @Test
    fun eventsCarryTheirParameters() {
        analytics.trackButtonClick("refund")
        analytics.trackSettingChanged("smiles", false)
        analytics.trackMainSettingsClick()

        // Parameters arrive as maps keyed by field name; a call with no parameters logs null
        // rather than an empty map.
        assertEquals(
            listOf(
                "Settings Button Tapped" to mapOf("button" to "refund"),
                "Notification Setting Changed" to mapOf("setting" to "smiles", "enabled" to false),
                "Main Settings Tapped" to null,
            ),
            logged
        )
    }
}
