package mobi.garlavel.messenger2

import android.widget.LinearLayout
import co.briroto.x.R
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The main screen's Chats opens the messenger's chat list with the chats the chat server holds for the user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatListTest {

    @Test
    fun chatsShowTheUsersChats() {
        val (activity, list) = ChatScreens.openChatList()

        ReadyApp.runUntil { ReadyApp.texts(list.requireView()).takeIf { "Memes of the day" in it } }
        val bar = activity.requireViewById<LinearLayout>(R.id.menuNavBar)
        assertTrue((0 until bar.childCount).map { bar.getChildAt(it) }.first { it.tag == MenuItem.CHATS }.isSelected)
    }
}
