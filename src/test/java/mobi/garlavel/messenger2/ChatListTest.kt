package mobi.garlavel.messenger2

import android.os.Looper
import android.widget.LinearLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The main screen's Chats opens the messenger's chat list with the chats the chat server holds for the user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatListTest {

    @Test
    fun chatsShowTheUsersChats() {
        ReadyApp.start()
        ReadyApp.signIn()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        val chats = (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }
        chats.performClick()

        val list = ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewChatListFragment }
        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }
        assertTrue(chats.isSelected)
    }
}
