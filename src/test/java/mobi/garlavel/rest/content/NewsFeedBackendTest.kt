package mobi.garlavel.rest.content

import backend.BackendSession
import mobi.garlavel.rest.retrofit.RestResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The activity feed ("my news") of the signed-in user, from the backend stand-in, read into the
 * app's NewsFeed. Retrofit.FunRestInterface is not in the build yet, so its news call is declared
 * here as it stands there.
 */
class NewsFeedBackendTest {
    interface News {
        @GET("news/my")
        fun getMyNews(@Query("limit") limit: Int, @Query("prev") prev: String?, @Query("next") next: String?): Call<RestResponse<NewsFeed>>
    }

    private val backend = BackendSession()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun myNewsNamesWhoDidWhatToWhichPost() {
        backend.signIn("lena")
        val feed = backend.api(News::class.java).getMyNews(20, null, null).execute().body()!!.data

        val news = feed.list.single()
        assertEquals("smile", news.type)
        assertEquals("mark", news.user!!.nick)
        assertEquals("c3", news.content!!.id)
        assertFalse(feed.hasNext())
    }
}
