package mobi.garlavel.messenger2

import android.os.Looper
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.ReadyApp

/** The messenger's screens as a signed-in user reaches them, for the chat tests (one app start a class). */
internal object ChatScreens {

    /** Starts the app, signs the stand-in's user in and taps the main screen's Chats: the main screen and its chat list. */
    fun openChatList(): Pair<MenuActivity, NewChatListFragment> {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to openChatList(activity)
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

    inline fun <reified T> shown(activity: MenuActivity): T? = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? T
}
