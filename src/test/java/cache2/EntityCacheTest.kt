/*
 * Builds an EntityCache from a mapper between Row and String, plus insert and fetch lambdas over a
 * concurrent map. The insert lambda records its thread and counts down a latch. The test can
 * therefore wait for a write made off the calling thread and then check which thread made it.
 */
package cache2

import app.convert.KeyedMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EntityCacheTest {

    private class Row(val key: String, val text: String)

    /**
     * Concurrent, because inserts run on another thread while fetch reads on the test thread.
     */
    private val stored = ConcurrentHashMap<String, Row>()
    private val writes = CountDownLatch(1)
    private var writerThread: Thread? = null

    private val cache = EntityCache(
        object : KeyedMapper<Row?, String?, String> {
            override fun toDomain(from: Row?): String? = from?.text
            // A null value maps to a null Row. The second test expects no insert to follow from
            // it.
            override fun toEntity(from: String?, key: String): Row? = from?.let { Row(key, it) }
        },
        insertAction = { row -> writerThread = Thread.currentThread(); stored[row.key] = row; writes.countDown() },
        fetchAction = { key -> stored[key] },
    )

    @Test
    fun savedValueIsWrittenOnTheDiskPoolAndFetchedBack() {
        cache.save("hello", "k1")

        // The await result is not checked here; a missing write shows up as a failed fetch
        // instead.
        writes.await(5, TimeUnit.SECONDS)
        assertEquals("hello", cache.fetch("k1"))
        assertNotEquals(Thread.currentThread(), writerThread)
        assertEquals(true, writerThread!!.name.startsWith("Acme disk"))
    }

    @Test
    fun nullValueWritesNothingAndAnUnknownKeyFetchesNull() {
        cache.save(null, "k2")

        // await returns false when 300 ms pass with no countdown, meaning no insert ran.
        assertEquals(false, writes.await(300, TimeUnit.MILLISECONDS))
        assertNull(cache.fetch("k2"))
    }
}
