package mobi.garlavel.rest.content

import backend.BackendSession
import mobi.garlavel.rest.retrofit.Retrofit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The activity feed ("my news") of the signed-in user, from the backend stand-in, read into the
 * app's NewsFeed through the app's Retrofit.FunRestInterface.
 */
class NewsFeedBackendTest {
    private val backend = BackendSession()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun myNewsNamesWhoDidWhatToWhichPost() {
        backend.signIn("lena")
        val feed = backend.api(Retrofit.FunRestInterface::class.java).getMyNews(20, null, null).execute().body()!!.data

        val news = feed.list.single()
        assertEquals("smile", news.type)
        assertEquals("mark", news.user!!.nick)
        assertEquals("c3", news.content!!.id)
        assertFalse(feed.hasNext())
    }
}
