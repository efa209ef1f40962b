package app.messenger.socket

import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.socket.ChatConnectionException

/**
 * Keeps the chat socket open while a chat screen needs it: each screen adds itself as a consumer
 * when it opens and removes itself when it closes; the last one out closes the socket. A request
 * made outside any screen (singleRequest) opens the socket for itself. One for the app, as the
 * socket is: a screen's count alone would close the socket under the screen opened over it.
 */
@Singleton
class ChatConnectionManager @Inject constructor(private val socketClient: ChatSocketClient) {

    private var consumers = 0

    @Synchronized
    fun addConsumer() {
        consumers++
        socketClient.connect()
    }

    @Synchronized
    fun removeConsumer() {
        if (consumers > 0) consumers--
        if (consumers == 0) socketClient.disconnect()
    }

    /**
     * The connection states, starting with the current one; opens the socket if it is closed or
     * lost. A single request fails with ChatConnectionException once the connection is lost
     * instead of waiting for a reconnect.
     */
    fun connect(singleRequest: Boolean): Observable<Int> = Observable.defer {
        if (socketClient.state != ChatSocketClient.STATE_JOINED) socketClient.connect()
        val states = socketClient.connectionStates()
        if (!singleRequest) states
        else states.map { state ->
            if (state == ChatSocketClient.STATE_LOST) throw ChatConnectionException()
            state
        }
    }

    fun observeConnectionState(): Observable<Int> = socketClient.connectionStates()

    fun connectionStates(): Observable<Int> = socketClient.connectionStates()
}
