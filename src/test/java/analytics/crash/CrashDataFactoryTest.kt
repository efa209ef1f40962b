/*
 * Builds crash data from a LogsInfoWatcher and checks its type, trace and last screen actions
 * text.
 */
package analytics.crash

import logs.LogsInfoWatcher
import mobi.garlavel.analytics.logs.events.custom.CrashType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A crash report carries the last moments the watcher kept, as the crash event's screen actions. */
class CrashDataFactoryTest {

    @Test
    fun nativeCrashCarriesTheLastScreenAndEvents() {
        val watcher = LogsInfoWatcher().apply {
            onResumed("MenuActivity")
            log("gallery item 42")
        }
        // The screen line comes first, then each logged event, joined by newlines; the
        // webViewClients text is passed in but not checked.
        val crash = CrashDataFactory(watcher).createNativeCrashData(webViewCause = true, webViewClients = "@!")

        assertEquals("native", crash.type)
        assertEquals("screen: MenuActivity\ngallery item 42", crash.lastScreenActions)
        assertEquals(true, crash.webViewCause)
        assertNull(crash.trace)
    }

    @Test
    fun anrKeepsItsTrace() {
        val crash = CrashDataFactory(LogsInfoWatcher()).createCrashData("at main", CrashType.ANR)

        assertEquals("anr", crash.type)
        assertEquals("at main", crash.trace)
        // A watcher that saw no resumed screen reports "background" as the screen, with no events
        // after it.
        assertEquals("screen: background", crash.lastScreenActions)
    }
}
