/*
 * Binds ConnectionStatusPresenter to a plain View and drives a ChatSocketClient against the server
 * from ChatStandIns, checking the view's visibility after each socket state. stripAfterState
 * subscribes for one state before running its action and waits up to five seconds for it. It then
 * idles the main looper so the view update lands before visibility is read. States 0, 2 and 3 are
 * reached with no action, after addConsumer, and after the server stops.
 */
package chat.connection

import android.os.Looper
import android.view.View
import app.chat.backend.ChatStandIns
import org.robolectric.RuntimeEnvironment
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The connection strip of the chat screens follows the chat socket: shown until joined, again when lost. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConnectionStatusPresenterTest {
    private val standIns = ChatStandIns()
    private val server = standIns.server
    private val http = standIns.http

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun theStripIsShownUntilTheSocketJoinsAndAfterItIsLost() {
        val socket = ChatSocketClient(http, { server.url }, { standIns.token("lena") }, { """[1,"US",{}]""" })
        val manager = ChatConnectionManager(socket)
        val strip = View(RuntimeEnvironment.getApplication())
        val presenter = ConnectionStatusPresenter(manager)
        presenter.bind(strip)
        assertEquals(View.VISIBLE, stripAfterState(socket, 0, strip) {})

        assertEquals(View.GONE, stripAfterState(socket, 2, strip) { manager.addConsumer() })
        assertEquals(View.VISIBLE, stripAfterState(socket, 3, strip) { server.stop() })
        presenter.unbind()
    }

    /** Waits from before [action] on, so the presenter, subscribed first, has the state before this wait ends. */
    private fun stripAfterState(socket: ChatSocketClient, state: Int, strip: View, action: () -> Unit): Int {
        // firstElement keeps only the first matching state, so other states are ignored and later
        // repeats add no values.
        val reached = socket.connectionStates().filter { it == state }.firstElement().test()
        action()
        reached.await(5, TimeUnit.SECONDS)
        reached.assertValue(state)
        // Runs anything posted to the main looper, so a view change made there is applied before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        return strip.visibility
    }
}
