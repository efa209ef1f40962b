package mobi.garlavel.messenger2

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A chat tapped in the chat list opens with its messages; a message sent there shows and the chat server stores it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatScreenTest {

    @Test
    fun aChatShowsItsMessagesAndSends() {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.performClick()
        val list = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewChatListFragment }
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rvChats)

        ReadyApp.runUntil { rows.getChildAt(0) }.performClick()
        val chat = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ChatScreenFragment }
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Hi all" in it } }

        chat.requireView().findViewById<EditText>(R.id.etMessage).setText("Good morning")
        chat.requireView().findViewById<View>(R.id.btnSendMessage).performClick()
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Good morning" in it } }
        ReadyApp.runUntil { ReadyApp.chatServer.messagesOf("ch1").takeIf { it.last() == "Good morning" } }
    }
}
