package chat.members

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import backend.BackendServer
import backend.ChatServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import paging.PagingController
import region.RegionManager
import ui.loadmore.LoadMoreController
import wamp.messages.RpcMessageFactory
import java.util.concurrent.TimeUnit

/** The members screen's paging against the chat server stand-in, and the scroll rule it rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembersPaginationTest {
    private val http = OkHttpClient()
    private val backend = BackendServer().start()
    private val server = ChatServer(backend::userOf).start()

    @After
    fun stop() {
        server.stop()
        backend.stop()
    }

    @Test
    fun theFirstPageHoldsTheChatsMembersAndEndsThePaging() {
        val pagination = MembersPagination(api("mark"))
        pagination.attach("ch1", RecyclerView(RuntimeEnvironment.getApplication()))
        val pages = pagination.getMembersResponses().test()
        pagination.loadNextPage()
        pages.awaitCount(1).awaitDone(0, TimeUnit.SECONDS)
        val page = pages.values()[0]
        assertEquals(setOf("u1", "u2"), page.members.map { it.id }.toSet())
        assertFalse(page.hasMore())
    }

    @Test
    fun aPageIsAskedForOnlyNearTheEndWhileMoreIsThereAndNothingLoads() {
        var loading = false
        var asked = 0
        val paging = PagingController(
            object : LoadMoreController.PositionProvider { override fun getItemCount() = 100 },
            object : LoadMoreController.StatusProvider { override fun isLoading() = loading },
            object : LoadMoreController.LoadMoreCallback { override fun onLoadMore() { asked++ } },
        )
        paging.setThreshold(10)
        paging.setHasMore(true)
        paging.loadMoreIfNeeded(80) // 19 rows below
        assertEquals(0, asked)
        paging.loadMoreIfNeeded(90) // 9 rows below
        assertEquals(1, asked)
        loading = true
        paging.loadMoreIfNeeded(95)
        loading = false
        paging.setHasMore(false)
        paging.loadMoreIfNeeded(99)
        assertEquals(1, asked)
    }

    private fun api(nick: String): ChatWampApi {
        val form = FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        val answer = http.newCall(Request.Builder().url(backend.url + "v4/oauth2/token").post(form).build()).execute().use { it.body!!.string() }
        val token = JsonParser.parseString(answer).asJsonObject.get("access_token").asString
        val factory = RpcMessageFactory(RegionManager())
        val socket = ChatSocketClient(http, { server.url }, { token }, factory::createHelloMessage)
        return ChatWampApi(socket, factory, ChatConnectionManager(socket), ChatConverter(Gson()))
    }
}
