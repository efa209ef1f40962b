package mobi.garlavel.messenger2

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The chat list's new chat action lists users; a tapped one gets a chat with the user, which the chat server stores and the list shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CreateChatTest {

    @Test
    fun aChosenUserGetsANewChat() {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.performClick()
        val list = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewChatListFragment }
        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }

        list.requireView().requireViewById<View>(R.id.ivMenuCreateChat).performClick()
        val create = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? CreateChatFragment }
        val users = create.requireView().requireViewById<RecyclerView>(R.id.rvCreateChatUsers)
        ReadyApp.runUntil { (0 until users.childCount).map { users.getChildAt(it) as TextView }.firstOrNull { it.text == "zoe" } }.performClick()

        ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ChatScreenFragment }
        ReadyApp.runUntil { ReadyApp.chatServer.chatsOf("u3").values.singleOrNull()?.takeIf { it == setOf("u1", "u3") } }
        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewChatListFragment }
        ReadyApp.runUntil { ReadyApp.texts(back.requireView()).takeIf { "zoe" in it && "Memes of the day" in it } }
    }
}
