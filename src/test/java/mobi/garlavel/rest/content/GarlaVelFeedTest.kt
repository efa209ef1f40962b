/*
 * Runs plain JUnit calls against a local BackendServer through Retrofit.FunRestInterface and
 * checks that GarlaVelFeed merges pages. updateNext must append a later page, updatePrev must
 * prepend an earlier one, and hasNext and hasPrev must turn false at the ends.
 */
package mobi.garlavel.rest.content

import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import mobi.garlavel.rest.domain.BackendDomains
import mobi.garlavel.rest.retrofit.Retrofit
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.converter.gson.GsonConverterFactory

/** Paging of the featured feed, through the app's Retrofit.FunRestInterface. */
class GarlaVelFeedTest {
    /**
     * The server must be started and the app pointed at it before api reads the endpoint; field
     * order guarantees this.
     */
    private val server = BackendServer().start().pointAppAtIt()
    private val api = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()
        .create(Retrofit.FunRestInterface::class.java)

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun nextPagesAreAppendedInServerOrderUntilTheEnd() {
        // With 2 as the first argument and no cursors, the first page is c1 and c2 and reports a
        // next page.
        val feed = api.getFeatured(2, null, null, null, emptyMap()).execute().body()!!.data
        assertEquals(listOf("c1", "c2"), feed.list.map { it.id })
        assertTrue(feed.hasNext())

        // The feed's next cursor goes in the fourth argument; the page it returns is c3 and c5,
        // and it has no next page.
        feed.updateNext(api.getFeatured(2, null, null, feed.paging.next, emptyMap()).execute().body()!!.data)

        assertEquals(listOf("c1", "c2", "c3", "c5"), feed.list.map { it.id })
        assertFalse(feed.hasNext())
        // Items carry their creator, so the nick comes from the same response.
        assertEquals("lena", feed.list.first().creator!!.nick)
    }

    @Test
    fun previousPageIsPrependedWithItsCursor() {
        // Passing c3 in the second argument returns a page that starts at c3 and reports a
        // previous page.
        val page = api.getFeatured(2, "c3", null, null, emptyMap()).execute().body()!!.data
        assertTrue(page.hasPrev())

        // The previous cursor goes in the third argument, and updatePrev puts that page before the
        // current items.
        page.updatePrev(api.getFeatured(2, null, page.paging.prev, null, emptyMap()).execute().body()!!.data)

        assertEquals(listOf("c1", "c2", "c3", "c5"), page.list.map { it.id })
        assertFalse(page.hasPrev())
    }
}
