package app.messenger.socket

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.socket.ChatConnectionException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import wamp.messages.WampMessage
import wamp.messages.WampMessageParser

/**
 * The app's realtime line to the chat server: one WebSocket speaking WAMP in JSON, opened with the
 * session token and greeted with a HELLO. Replies are matched to requests by request id, events go
 * to whoever observes the messages. States: 0 closed, 1 connecting, 2 joined, 3 lost or refused.
 */
class ChatSocketClient(
    private val httpClient: OkHttpClient,
    private val url: () -> String,
    private val token: () -> String?,
    private val helloMessage: () -> String,
    private val parser: WampMessageParser = WampMessageParser(),
) {
    private val messages = PublishSubject.create<WampMessage>().toSerialized()
    private val states = BehaviorSubject.createDefault(STATE_CLOSED)
    private val lock = Any()
    private var socket: WebSocket? = null

    fun connectionStates(): Observable<Int> = states.distinctUntilChanged()

    val state: Int get() = states.value ?: STATE_CLOSED

    /** Opens the socket unless it is open or opening. */
    fun connect() = synchronized(lock) {
        if (socket != null) return@synchronized
        states.onNext(STATE_CONNECTING)
        val request = Request.Builder().url(url()).apply {
            token()?.let { header("Authorization", "Bearer $it") }
            header("Sec-WebSocket-Protocol", "wamp.2.json")
        }.build()
        socket = httpClient.newWebSocket(request, Listener())
    }

    fun disconnect() = synchronized(lock) {
        socket?.close(1000, null)
        socket = null
        states.onNext(STATE_CLOSED)
    }

    /** Every message the server sends after the greeting (replies and events). */
    fun observeMessages(): Observable<WampMessage> = messages

    /** Sends [msg] and emits the server's reply to it (a result, an ack or an error) once. */
    fun sendAndAwaitReply(msg: WampMessage.RequestMessage): Observable<WampMessage> = Observable.create { emitter ->
        val reply = messages.filter { isReplyTo(it, msg.seq) }.take(1)
            .subscribe({ emitter.onNext(it); emitter.onComplete() }, { emitter.tryOnError(it) })
        emitter.setDisposable(reply)
        val open = synchronized(lock) { socket?.takeIf { state == STATE_JOINED } }
        if (open == null || !open.send(msg.jsonData.toString())) emitter.tryOnError(ChatConnectionException())
    }

    private fun isReplyTo(message: WampMessage, requestId: Long): Boolean = when (message) {
        is WampMessage.InvocationMessage -> message.seq == requestId
        is WampMessage.RequestMessage -> message.wampId in REPLY_TYPES && message.seq == requestId
        else -> false
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(helloMessage())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = try {
                parser.parse(text)
            } catch (e: JSONException) {
                return
            }
            when (message) {
                // Under the lock as the other states, and only for the current socket: a late
                // WELCOME on a socket already closed or lost is no join.
                WampMessage.EmptyMessage -> synchronized(lock) { if (socket === webSocket) states.onNext(STATE_JOINED) }
                is WampMessage.RawMessage -> lost(webSocket)
                else -> messages.onNext(message)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = lost(webSocket)

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            lost(webSocket)
        }

        private fun lost(webSocket: WebSocket) = synchronized(lock) {
            if (socket !== webSocket) return@synchronized
            socket = null
            states.onNext(STATE_LOST)
        }
    }

    companion object {
        const val STATE_CLOSED = 0
        const val STATE_CONNECTING = 1
        const val STATE_JOINED = 2
        const val STATE_LOST = 3

        /** RESULT, SUBSCRIBED, UNSUBSCRIBED and PUBLISHED carry the request id second. */
        private val REPLY_TYPES = setOf(50, 33, 35, 17)
    }
}
