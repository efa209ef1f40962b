package app.cache.lru

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The bounded cache drops the least recently used entry once it is full and hands it to its remove callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoundedLruCacheTest {

    @Test
    fun leastRecentlyUsedEntryIsDroppedAndReported() {
        val removed = mutableListOf<String>()
        val done = CountDownLatch(1)
        val cache = BoundedLruCache<Int, String>(2, false) { synchronized(removed) { removed.add(it) }; done.countDown() }
        cache[1] = "one"
        cache[2] = "two"
        cache[1]
        cache[3] = "three"

        assertEquals(setOf(1, 3), cache.keys)
        done.await(5, TimeUnit.SECONDS)
        assertEquals(listOf("two"), removed)
    }
}
