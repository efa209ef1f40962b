package app.chat.backend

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
import region.RegionManager
import wamp.messages.RpcMessageFactory

/** The backend and chat server stand-ins of one test, and the demo users' sessions on them. */
class ChatStandIns {
    val http = OkHttpClient()
    val backend = BackendServer().start()
    val server = ChatServer(backend::userOf).start()

    /** The session token the backend gives the demo user [nick]. */
    fun token(nick: String): String {
        val form = FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        val answer = http.newCall(Request.Builder().url(backend.url + "v4/oauth2/token").post(form).build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(answer).asJsonObject.get("access_token").asString
    }

    /** The chat API as the app builds it, signed in as [nick]. */
    fun api(nick: String): ChatWampApi {
        val token = token(nick)
        val factory = RpcMessageFactory(RegionManager())
        val socket = ChatSocketClient(http, { server.url }, { token }, factory::createHelloMessage)
        return ChatWampApi(socket, factory, ChatConnectionManager(socket), ChatConverter(Gson()))
    }

    fun stop() {
        server.stop()
        backend.stop()
    }
}
