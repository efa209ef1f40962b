package mobi.garlavel.messenger2

import android.view.View
import android.widget.EditText
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A chat tapped in the chat list opens with its messages; a message sent there shows and the chat server stores it; the device's Back returns to the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatScreenTest {

    @Test
    fun aChatShowsItsMessagesAndSends() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)

        chat.requireView().findViewById<EditText>(R.id.etMessage).setText("Good morning")
        chat.requireView().findViewById<View>(R.id.btnSendMessage).performClick()
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Good morning" in it } }
        ReadyApp.runUntil { ReadyApp.chatServer.messagesOf("ch1").takeIf { it.last() == "Good morning" } }

        @Suppress("DEPRECATION")
        activity.onBackPressed()
        ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity) }
    }
}
