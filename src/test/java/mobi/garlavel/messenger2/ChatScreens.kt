package mobi.garlavel.messenger2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.backend.ChatWampApi
import app.chat.converter.ChatConverter
import app.messenger.socket.ChatConnectionManager
import app.messenger.socket.ChatSocketClient
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.common.main.MenuActivity
import com.common.social.share.ShareActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import region.RegionManager
import start.ReadyApp
import wamp.messages.RpcMessageFactory

/** The messenger's screens as a signed-in user reaches them, for the chat tests (one app start a class). */
internal object ChatScreens {

    /** Starts the app, signs the stand-in's user in and taps the main screen's Chats: the main screen and its chat list. */
    fun openChatList(): Pair<MenuActivity, NewChatListFragment> {
        val activity = openMenu()
        return activity to openChatList(activity)
    }

    /** Starts the app and signs the stand-in's user in: the main screen. */
    fun openMenu(): MenuActivity {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the main screen's Chats: its chat list. */
    fun openChatList(activity: MenuActivity): NewChatListFragment {
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.performClick()
        return ReadyApp.runUntil { shown<NewChatListFragment>(activity) }
    }

    /** Taps the list's first chat (the seeded "Memes of the day") and returns its screen once its message shows. */
    fun openFirstChat(activity: MenuActivity, list: NewChatListFragment): ChatScreenFragment {
        val rows = list.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        ReadyApp.runUntil { rows.getChildAt(0) }.performClick()
        val chat = ReadyApp.runUntil { shown<ChatScreenFragment>(activity) }
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Hi all" in it } }
        return chat
    }

    /** Taps the chat's name, then its settings' members row: the members screen. */
    fun openMembers(activity: MenuActivity, chat: ChatScreenFragment): ChatMembersFragment {
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { shown<ChatSettingsFragment>(activity) }
        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.viewMembers) }.performClick()
        return ReadyApp.runUntil { shown<ChatMembersFragment>(activity) }
    }

    /** Taps the chat's name, then its settings' Operators row (an open chat's, for its owner or an admin): the operators screen. */
    fun openOperators(activity: MenuActivity, chat: ChatScreenFragment): ChatOperatorsFragment {
        chat.requireView().requireViewById<View>(R.id.tvChatName).performClick()
        val settings = ReadyApp.runUntil { shown<ChatSettingsFragment>(activity) }
        ReadyApp.runUntil { settings.view?.findViewById<View>(R.id.viewOperators)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        return ReadyApp.runUntil { shown<ChatOperatorsFragment>(activity) }
    }

    /** Goes back to the settings and opens their members row again: a members screen other than [members]. */
    fun reopenMembers(activity: MenuActivity, members: ChatMembersFragment): ChatMembersFragment {
        activity.onBackPressedDispatcher.onBackPressed()
        ReadyApp.runUntil { shown<ChatSettingsFragment>(activity)?.view }.requireViewById<View>(R.id.viewMembers).performClick()
        return ReadyApp.runUntil { shown<ChatMembersFragment>(activity)?.takeIf { it !== members } }
    }

    /** The members list's row of [nick], while it shows. */
    fun memberRow(rows: RecyclerView, nick: String): View? =
        (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvMemberNick)?.text == nick }

    /** Sends the share [intent] to the seeded chat on its share screen ([picked] sees its list once the chat is picked); then that chat, opened from the menu, shows [text]. */
    fun shareToFirstChat(menu: MenuActivity, intent: Intent, text: String, picked: (RecyclerView) -> Unit = {}) {
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        val screen = ReadyApp.runUntil { share.supportFragmentManager.findFragmentByTag("TAG_SHARE") as? ShareToChatFragment }
        val chats = screen.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        ReadyApp.runUntil { (0 until chats.childCount).map { chats.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvNick)?.text == "Memes of the day" } }.performClick()
        ReadyApp.runUntil { screen.requireView().requireViewById<View>(R.id.toolbarActionButton).takeIf { it.isEnabled } }.also { picked(chats) }.performClick()
        ReadyApp.runUntil { share.takeIf { it.isFinishing } }

        val chat = openFirstChat(menu, openChatList(menu))
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { text in it } }
    }

    /** The chat client of another user's phone: the app's own socket and chat calls, signed in as [nick]. */
    fun phoneOf(nick: String): ChatWampApi {
        val http = OkHttpClient()
        val form = FormBody.Builder().add("grant_type", "password").add("username", nick).add("password", "demo").build()
        val answer = http.newCall(Request.Builder().url(ReadyApp.backend.url + "v4/oauth2/token").post(form).build()).execute().use { it.body!!.string() }
        val token = JsonParser.parseString(answer).asJsonObject.get("access_token").asString
        val factory = RpcMessageFactory(RegionManager())
        val socket = ChatSocketClient(http, { ReadyApp.chatServer.url }, { token }, factory::createHelloMessage)
        return ChatWampApi(socket, factory, ChatConnectionManager(socket), ChatConverter(Gson()))
    }

    inline fun <reified T> shown(activity: MenuActivity): T? = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? T
}
