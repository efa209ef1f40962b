package chat.search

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
import org.junit.Assert.assertTrue
import org.junit.Test
import region.RegionManager
import wamp.messages.RpcMessageFactory
import java.util.concurrent.TimeUnit

/** The new-chat and share screens find the people to write to through the chat server stand-in. */
class SearchChatUsersRepositoryTest {
    private val http = OkHttpClient()
    private val backend = BackendServer().start()
    private val server = ChatServer(backend::userOf).start()

    @After
    fun stop() {
        server.stop()
        backend.stop()
    }

    @Test
    fun noQueryListsTheContactsAndAQueryNarrowsThemByNick() {
        val repository = SearchChatUsersRepository(api("lena"))

        val contacts = repository.searchUsers(null).timeout(15, TimeUnit.SECONDS).blockingFirst().map { it.nick }
        assertTrue(contacts.containsAll(listOf("mark", "zoe")))
        assertTrue("lena" !in contacts)

        val found = repository.searchUsers("ZO").timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("zoe"), found.map { it.nick })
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
