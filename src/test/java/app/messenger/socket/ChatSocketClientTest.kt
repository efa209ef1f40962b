package app.messenger.socket

import app.chat.backend.ChatStandIns
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.socket.ChatConnectionException
import mobi.garlavel.rest.domain.BackendDomains
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import region.RegionManager
import wamp.isErrorMessage
import wamp.messages.RpcMessageFactory
import wamp.messages.WampMessage.RequestMessage
import java.util.concurrent.TimeUnit

/**
 * The realtime line of the messenger against the chat server stand-in: joining with the session
 * token, refused calls answered as errors, and the connection kept
 * open only while a screen uses it. Frames are written out here as ChatWampApi's factory builds them.
 */
class ChatSocketClientTest {
    private val standIns = ChatStandIns()
    private val http = standIns.http
    private val server = standIns.server
    private var requestId = 100L

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun joinsWithTheSessionTokenAndIsRefusedWithout() {
        val lena = ChatConnectionManager(client(standIns.token("lena")))
        assertEquals(2, lena.connect(false).filter { it == 2 }.get())
        val stranger = ChatConnectionManager(client("not-a-token"))
        stranger.connect(true).test().awaitDone(20, TimeUnit.SECONDS).assertError(ChatConnectionException::class.java)
    }

    @Test
    fun theAppsSocketJoinsTheServerOfTheChatSettingWithTheFactorysHello() {
        server.pointAppAtIt()
        try {
            // as AppBindingsModule builds it: the chat setting's address and the RPC factory's HELLO
            val token = standIns.token("lena")
            val appSocket = ChatSocketClient(http, BackendDomains()::chatEndpoint, { token }, RpcMessageFactory(RegionManager())::createHelloMessage)
            assertEquals(2, ChatConnectionManager(appSocket).connect(false).filter { it == 2 }.get())
        } finally {
            System.clearProperty(BackendDomains.CHAT_PROPERTY)
        }
    }

    @Test
    fun aRefusedCallIsAnErrorReplyAndTheLastScreenOutCloses() {
        val zoe = client(standIns.token("zoe"))
        val manager = ChatConnectionManager(zoe)
        manager.addConsumer()
        manager.addConsumer()
        manager.connect(false).filter { it == 2 }.get()
        val reply = zoe.sendAndAwaitReply(call("co.milavia.chat.get_chat", listOf("ch1"))).get()
        assertTrue(isErrorMessage(reply)) // zoe is no member of ch1
        manager.removeConsumer()
        assertEquals(2, zoe.state)
        manager.removeConsumer()
        assertEquals(0, zoe.state)
    }

    private fun frame(type: Int, vararg parts: Any): RequestMessage {
        val id = requestId++
        return RequestMessage(type, id, JSONArray(listOf(type, id, *parts)))
    }

    private fun call(procedure: String, args: List<Any>, kwargs: Map<String, Any> = emptyMap()) =
        frame(48, JSONObject(), procedure, JSONArray(args), JSONObject(kwargs))

    private fun client(token: String) = ChatSocketClient(http, { server.url }, { token }, { """[1,"US",{"authmethods":["ticket"]}]""" })

    private fun <T : Any> Observable<T>.get(): T = timeout(20, TimeUnit.SECONDS).blockingFirst()
}
