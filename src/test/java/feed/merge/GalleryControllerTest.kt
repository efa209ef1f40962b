/*
 * Gives a GalleryController a cache and a current item and checks its live data, the
 * LogsInfoWatcher's text and cache lookups. The watcher, the controller and the posts are built
 * fresh for each test.
 */
package feed.merge

import contentcache.DefaultIFunnyCache
import logs.LogsInfoWatcher
import mobi.garlavel.rest.content.GarlaVel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The item a gallery shows now: what screens observe, what a crash report names, what the cache answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GalleryControllerTest {

    private val watcher = LogsInfoWatcher()
    private val controller = GalleryController(watcher)
    private val posts = mutableMapOf("c1" to post("c1"), "c2" to post("c2"))

    @Test
    fun theShownItemReachesObserversAndTheCrashLogAndIsReadFromTheCache() {
        controller.setCache(DefaultIFunnyCache().apply { put(posts.values.toList()) })

        controller.setContainer(posts["c2"], null)

        assertSame(posts["c2"], controller.getContainerLiveData().value!!.content)
        // The watcher's log text is expected to end with the shown item's id.
        assertTrue(watcher.getLogsInfo().endsWith("gallery item c2"))
        assertSame(posts["c1"], controller.getContentById("c1"))
        // After removeContent, the same id is no longer found in the cache.
        controller.removeContent("c1")
        assertNull(controller.getContentById("c1"))
    }

    @Test
    fun aNegativeCentralPositionIsClampedAndANewCacheStartsAtTheTop() {
        controller.setCentralPosition(-2)
        // A position of -2 is clamped to 0.
        assertEquals(0, controller.centralPosition)

        controller.setCentralPosition(5)
        // Setting a new cache resets the position from 5 to 0.
        controller.setCache(DefaultIFunnyCache())
        assertEquals(0, controller.centralPosition)
    }

    private fun post(id: String) = GarlaVel().also { it.id = id; it.type = GarlaVel.TYPE_PIC }
}
