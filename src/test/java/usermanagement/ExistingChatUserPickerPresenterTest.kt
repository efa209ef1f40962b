/*
 * Runs the invite and operators presenters on a real fragment inside a Robolectric activity,
 * talking over socket connections to the chat server that ChatStandIns provides. open pushes a
 * settings screen and then the picker screen through AppFlowCoordinator, and attaches the
 * presenter to the picker's view with chat ch1. offered and pickAndSubmit read and click the rows
 * of the member list. waitFor spins the main looper until the asynchronous server replies show on
 * screen. Success shows as the picker closing back to the settings screen; failure shows as it
 * staying open with an error text and the done button enabled.
 */
package usermanagement

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatStandIns
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.deviceid.KeyboardController
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import app.navigation2.FragmentScreen
import app.navigation3.AppFlowCoordinator
import app.navigation3.ScreenRouter
import app.presenter.ProgressDialogController
import chat.connection.ConnectionStatusPresenter
import co.briroto.x.R
import com.google.gson.Gson
import invite.InviteNewUsersPresenter
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import mobi.garlavel.messenger2.models.Chat
import operators.OperatorsManagementPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import region.RegionManager
import wamp.messages.RpcMessageFactory
import start.ReadyApp

/**
 * The user management screen's modes on an existing chat, against the chat server stand-in: the
 * users offered, the picked ones sent, and the screen closed or kept with an error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExistingChatUserPickerPresenterTest {

    /**
     * The theme is set before super.onCreate so the Material widgets in the picker layout can
     * inflate. The frame carries the id that shownScreen reads.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fragmentFrame })
        }
    }

    /**
     * Only inflates the user management layout; its behaviour comes from the presenter attached in
     * open.
     */
    class PickerFragment : Fragment(R.layout.fragment_chat_user_management)

    /**
     * JUnit makes a fresh test instance per test, so each test gets its own server, which stop
     * shuts down afterwards.
     */
    private val standIns = ChatStandIns()
    private val http = standIns.http
    private val server = standIns.server
    /**
     * setup moves the activity all the way to resumed, so fragment transactions can run on it.
     */
    private val activity = Robolectric.buildActivity(Host::class.java).setup().get()
    private val router = ScreenRouter()
    /**
     * Only the activity, the router and its navigator holder are real. Every other argument is a
     * proxy that throws when any of its methods is called.
     */
    private val navigation = AppFlowCoordinator(
        activity, router, router.navigatorHolder, unused(), unused(), unused(), unused(), unused(),
        unused(), unused(), unused(), unused(), unused(), unused()
    )
    private lateinit var screen: View

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun inviteOffersContactsOutsideTheChatAndInvitesThePickedOne() {
        val lena = connect("lena") // owner of ch1, with mark; zoe is not in it
        open(InviteNewUsersPresenter(lena.api, navigation, lena.connection, ConnectionStatusPresenter(lena.connection), KeyboardController(activity), ProgressDialogController(activity)))

        assertEquals(listOf("zoe"), offered())
        pickAndSubmit("zoe")

        // The settings screen is on top again, which means the picker closed after the server
        // accepted the invite.
        waitFor { shownScreen() == "ChatSettingsFragment" }
        // A separate connection as zoe reads the result from the server. The 15 second timeout
        // makes a missing reply fail the test instead of hanging it.
        val invites = connect("zoe").api.listInviteChats().timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("ch1"), invites.data!!.chatList.map { it.name })
    }

    @Test
    fun operatorsAreChosenAmongThePlainMembers() {
        val lena = connect("lena")
        open(OperatorsManagementPresenter(lena.api, navigation, lena.connection, ConnectionStatusPresenter(lena.connection), KeyboardController(activity), ProgressDialogController(activity)))

        // lena owns ch1, so mark is the only plain member to offer.
        assertEquals(listOf("mark"), offered())
        pickAndSubmit("mark")

        waitFor { shownScreen() == "ChatSettingsFragment" }
        // The member list is read back through lena's session, to confirm the server kept the role
        // change.
        val members = lena.api.searchChatMembers("ch1", null, 10, null).timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals(1, members.data!!.members.single { it.nick == "mark" }.role)
    }

    @Test
    fun aRefusedRequestKeepsTheScreenWithAnErrorAndThePickToRetry() {
        val mark = connect("mark") // a plain member: the server refuses his operators
        open(OperatorsManagementPresenter(mark.api, navigation, mark.connection, ConnectionStatusPresenter(mark.connection), KeyboardController(activity), ProgressDialogController(activity)))

        // Whoever is offered gets picked, and single also asserts that exactly one user is
        // offered.
        pickAndSubmit(offered().single())

        val error = activity.getString(R.string.error_webapps_general)
        // The error is looked for by its text anywhere in the window's views, whichever widget
        // shows it.
        waitFor { error in ReadyApp.texts(activity.window.decorView) }
        assertEquals("ChatUserManagementFragment", shownScreen())
        // The done button is enabled again, so the same pick can be sent once more.
        assertTrue(screen.findViewById<View>(R.id.btnUsersDone).isEnabled)
    }

    private class Session(val api: ChatWampApi, val connection: ChatConnectionManager)

    /**
     * Builds a separate socket, connection manager and API for one user, using the token that
     * standIns issues for that nick.
     */
    private fun connect(nick: String): Session {
        val token = standIns.token(nick)
        val factory = RpcMessageFactory(RegionManager())
        /**
         * The server url and the token are passed as lambdas, and the factory's hello builder
         * supplies the opening message.
         */
        val socket = ChatSocketClient(http, { server.url }, { token }, factory::createHelloMessage)
        val connection = ChatConnectionManager(socket)
        return Session(ChatWampApi(socket, factory, connection, ChatConverter(Gson())), connection)
    }

    /** The screen as the chat settings open it, over them, with ch1 in its arguments. */
    private fun open(presenter: UserPickerPresenter<*>) {
        // Attaches the navigator so that the navigateTo calls below reach the activity's
        // fragments.
        navigation.attachNavigator()
        navigation.navigateTo(FragmentScreen.create("ChatSettingsFragment") { Fragment() })
        navigation.navigateTo(FragmentScreen.create("ChatUserManagementFragment") { PickerFragment() })
        // requireView throws if the fragment has no view yet, so the transactions must already
        // have run by this point.
        screen = activity.supportFragmentManager.findFragmentByTag("ChatUserManagementFragment")!!.requireView()
        // The presenter receives the chat under PARAM_CHAT, with only its id ch1 set.
        presenter.attach(screen, Bundle().apply { putParcelable("PARAM_CHAT", Chat(id = "ch1")) })
    }

    /**
     * Recomputed on each read. It makes and binds a fresh holder for every adapter position
     * instead of reading laid-out children, so rows exist without any layout pass, and clicks on
     * them run whatever listeners bindViewHolder set.
     */
    private val rows: List<View>
        get() {
            val list = screen.findViewById<RecyclerView>(R.id.rvChatMembers)
            val adapter = list.adapter!!
            return (0 until adapter.itemCount).map { position ->
                adapter.createViewHolder(list, adapter.getItemViewType(position))
                    .also { adapter.bindViewHolder(it, position) }.itemView
            }
        }

    /**
     * Waits for at least one row, because the list fills in only after the server answers.
     */
    private fun offered(): List<String> {
        waitFor { rows.isNotEmpty() }
        return rows.map { it.findViewById<TextView>(R.id.tvMemberNick).text.toString() }
    }

    /**
     * Clicks the row whose nick matches, failing unless exactly one row does, then clicks the done
     * button.
     */
    private fun pickAndSubmit(nick: String) {
        rows.single { it.findViewById<TextView>(R.id.tvMemberNick).text.toString() == nick }.performClick()
        screen.findViewById<View>(R.id.btnUsersDone).performClick()
    }

    /**
     * The tag of the fragment now in the content frame, or null when the frame holds none.
     */
    private fun shownScreen() = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.tag

    /**
     * Idles the main looper and then checks the condition, every 20 ms for up to 15 seconds. If
     * the condition never holds, it throws IllegalStateException with the message timed out.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The feature coordinators are not reached by these screens. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T
}
