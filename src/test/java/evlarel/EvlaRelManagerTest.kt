/*
 * Builds an EvlaRelManager over a store from EvlaRelStoreFactory, with a fake repository and a
 * TimeProvider fixed at 1700. It then collects the inactive and active feed flows on the main
 * dispatcher. Robolectric runs main-looper work only when the looper is idled, so awaitUntil idles
 * and polls until a condition holds or 200 rounds pass. The collecting scope is cancelled after
 * each test so its collectors stop.
 */
package evlarel

import android.os.Looper
import app.mvi.store.MviStoreFactory
import coroutines.CoroutinesDispatchersProvider
import evlarel.store.EvlaRelStoreFactory
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mobi.garlavel.evlarel.ZenmeLin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zenmelin.data.ZenmeLinRepository

/** The menu's channel feeds: the store behind the manager lists what the server sent and the feeds opened since the feeds router's time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EvlaRelManagerTest {

    private val funny = ZenmeLin("funny", "Funny")
    private val shuffle = ZenmeLin("shuffle", "Shuffle", isShuffle = true)

    /** The feeds database and the server in one: a fetch lists [served], opening puts a feed first among the opened. */
    private inner class Repository(private val served: List<ZenmeLin>?) : ZenmeLinRepository {
        // listed backs observeEvlaRel and is filled by a fetch. opened backs the limited query and
        // is reordered by removeZenmeLin. asked logs the calls with their limit, in call order.
        val listed = MutableStateFlow(emptyList<ZenmeLin>())
        val opened = MutableStateFlow(emptyList<ZenmeLin>())
        val asked = mutableListOf<String>()

        override fun observeEvlaRel() = listed
        override fun observeEvlaRelLimit(limit: Long) = opened.also { asked += "opened since $limit" }
        override suspend fun fetchEvlaRel(limit: Long) {
            asked += "fetch $limit"
            // A null served list makes the fetch throw IOException, which the second test uses as
            // the offline case.
            listed.value = served ?: throw IOException("offline")
        }
        override suspend fun removeZenmeLin(zenmeLin: ZenmeLin) {
            // Moves the feed to the front of opened and drops any earlier entry of it, so opening
            // shuffle then funny gives funny, shuffle.
            opened.value = listOf(zenmeLin) + (opened.value - zenmeLin)
        }
    }

    private val collecting = CoroutineScope(Dispatchers.Main)

    @After
    fun tearDown() = collecting.cancel()

    private fun manager(repository: Repository): EvlaRelManager {
        val router = object : TimeProvider { override val timestamp = 1_700L }
        // lazy delays building the store until the manager first calls its provider lambda.
        val store by lazy { EvlaRelStoreFactory(MviStoreFactory(), CoroutinesDispatchersProvider(), repository, router).createContract() }
        return EvlaRelManagerImpl { store }
    }

    private fun awaitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Sleeps between rounds to let work on other threads finish. After 200 rounds it
            // returns without failing, leaving the assertions to report.
            Thread.sleep(10)
        }
    }

    @Test
    fun startFetchesTheFeedsAndOpeningOneListsItAsActive() {
        val repository = Repository(served = listOf(funny, shuffle))
        val manager = manager(repository)
        val inactive = mutableListOf<List<ZenmeLin>>()
        val active = mutableListOf<List<ZenmeLin>>()

        manager.initialize()
        collecting.launch { manager.getInactiveFeeds().collect { inactive += it } }
        collecting.launch { manager.getActiveFeeds().collect { active += it } }
        awaitUntil { inactive.lastOrNull() == listOf(funny, shuffle) }

        manager.selectFeed(shuffle)
        awaitUntil { active.lastOrNull() == listOf(shuffle) }
        manager.selectFeed(funny)
        awaitUntil { active.lastOrNull() == listOf(funny, shuffle) }

        assertEquals(listOf(funny, shuffle), inactive.last())
        // active records every emission: empty at first, then shuffle alone, then funny in front
        // of it.
        assertEquals(listOf(emptyList(), listOf(shuffle), listOf(funny, shuffle)), active)
        // The limited query with the timestamp 1700 is asked for before the fetch with the same
        // value.
        assertEquals(listOf("opened since 1700", "fetch 1700"), repository.asked)
    }

    @Test
    fun aFailedFetchIsCaughtAndLeavesTheListEmpty() {
        val repository = Repository(served = null)
        val manager = manager(repository)
        val inactive = mutableListOf<List<ZenmeLin>>()

        // This test calls no initialize; it only collects and then waits until asked records the
        // fetch.
        collecting.launch { manager.getInactiveFeeds().collect { inactive += it } }
        awaitUntil { "fetch 1700" in repository.asked }
        // One more idle lets any emission that follows the failed fetch reach the collector before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()

        // The failed fetch is expected to be caught, so the collector has seen only the initial
        // empty list.
        assertEquals(listOf(emptyList<ZenmeLin>()), inactive)
    }
}
