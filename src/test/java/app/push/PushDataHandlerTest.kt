/*
 * Wires the push handler through DataModule's factories with a recording PushTracker and a
 * DomainsHandler that stores what it receives, then sends raw push maps to onDataReceived. The
 * data parser reads the map into fields, and the handler takes the endpoints out of the JSON under
 * "context", passes them on and tells the tracker that the push was displayed. The last case uses
 * the parser on its own to show how loosely formed string values are read.
 */
package app.push

import app.callbacks.DomainsHandler
import com.google.gson.Gson
import content.di.DataModule
import explore.titles.TitleProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import push.PushTracker

/** A "change_domain" push, as DataModule wires it: its endpoints reach the domains handler and the push is tracked as displayed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushDataHandlerTest {

    private val tracked = mutableListOf<Pair<String, List<Any?>>>()
    private val domains = mutableListOf<String?>()

    /**
     * A dynamic Proxy implements every PushTracker method at once: each call is recorded as the
     * method name plus its arguments and returns null, so trackPushDisplayed can be checked
     * without a real tracker.
     */
    private val tracker = Proxy.newProxyInstance(PushTracker::class.java.classLoader, arrayOf(PushTracker::class.java)) { _, method, args ->
        tracked += method.name to args.toList()
        null
    } as PushTracker

    /**
     * The TitleProvider's title is what the tracker receives as its first argument, as the first
     * case's expected list shows.
     */
    private val handler = DataModule.createDomainChanger(
        tracker,
        object : TitleProvider { override val title: String? = "push-token" },
        DataModule.createDataParser(Gson()),
        DomainsHandler { domains += it },
    )

    @Test
    fun domainPushHandsItsEndpointsOnAndIsTrackedAsDisplayed() {
        handler.onDataReceived(
            mapOf(
                "title" to "New domain", "text" to "switching", "t" to "77", "cause" to "domain",
                "context" to """{"endpoints":"https://api2.example"}""",
            )
        )

        assertEquals(listOf("https://api2.example"), domains)
        val (name, args) = tracked.single()
        assertEquals("trackPushDisplayed", name)
        // The expected order, traced from the map: the token from TitleProvider, the "text" key,
        // "t" as "77", two nulls, "cause", then 0 and false. The push's own "title" does not
        // appear, and every argument after the eighth is null.
        assertEquals(listOf("push-token", "text", "77", null, null, "domain", 0, false), args.take(8))
        assertTrue(args.drop(8).all { it == null })
    }

    @Test
    fun pushWithoutContextGivesTheHandlerNoEndpoints() {
        handler.onDataReceived(mapOf("text" to "plain"))

        // Without "context" the handler is still called once, with null, and the push is still
        // tracked.
        assertEquals(1, domains.size)
        assertNull(domains.single())
        assertEquals(1, tracked.size)
    }

    @Test
    fun parserReadsCountAndFullscreenFlagLeniently() {
        val parser = DataModule.createDataParser(Gson())

        // A "num" that is not a number reads as -1 instead of failing, an upper-case "TRUE" still
        // counts as fullscreen, and "5" reads as 5.
        val odd = parser.parse(mapOf("num" to "abc", "fullscreen" to "TRUE", "contentId" to "c1"))
        assertEquals(-1, odd.num)
        assertTrue(odd.isFullscreen)
        assertEquals("c1", odd.contentId)
        assertEquals(5, parser.parse(mapOf("num" to "5")).num)
    }
}
