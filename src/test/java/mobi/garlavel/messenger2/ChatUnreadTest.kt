package mobi.garlavel.messenger2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatMessagesAdapter
import chat.adapter.LocalMessage
import chatmessages.ChatTextMessage
import co.briroto.x.R
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.concurrent.TimeUnit

/**
 * The rules the chats rest on, as the user sees them: messages another member sends mark the chat unread in the list, with the
 * newest as its last message; the chat shows them below the older ones in the order sent, the unread line above the first of them;
 * once read, the chat is unread no more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatUnreadTest {

    @Test
    fun messagesFromAnotherMemberAreUnreadUntilTheChatIsOpened() {
        val (activity, list) = ChatScreens.openChatList()
        val rows = list.requireView().requireViewById<RecyclerView>(R.id.rvChats)
        ReadyApp.runUntil { rows.getChildAt(0)?.findViewById<View>(R.id.vUnreadIndicator)?.takeIf { it.visibility != View.VISIBLE } }

        val mark = ChatScreens.phoneOf("mark")
        for (text in listOf("one", "two", "three")) mark.publishMessage("ch1", 1, text, emptyMap()).timeout(15, TimeUnit.SECONDS).blockingFirst()
        val row = ReadyApp.runUntil { rows.getChildAt(0)?.takeIf { it.findViewById<TextView>(R.id.tvLastMessage)?.text?.contains("three") == true } }
        ReadyApp.runUntil { row.findViewById<View>(R.id.vUnreadIndicator)?.takeIf { it.visibility == View.VISIBLE } }

        val chat = ChatScreens.openFirstChat(activity, list)
        val messages = chat.requireView().requireViewById<RecyclerView>(R.id.rvMessages)
        ReadyApp.runFor(3000)
        // top to bottom, each with whether the unread line shows above it
        val shown = (0 until messages.childCount).map { messages.getChildAt(it) }.sortedBy { it.top }.map {
            (messages.adapter as ChatMessagesAdapter).getMessageAt(messages.getChildAdapterPosition(it)).let { m -> (m as? ChatTextMessage)?.text ?: (m as LocalMessage).text } to
                (it.findViewById<View>(R.id.viewChatUnreadSeparator)?.visibility == View.VISIBLE)
        }
        assertEquals(listOf("Hi all" to false, "one" to true, "two" to false, "three" to false), shown)

        activity.onBackPressedDispatcher.onBackPressed()
        val back = ReadyApp.runUntil { ChatScreens.shown<NewChatListFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.rvChats) }
        ReadyApp.runUntil { back.getChildAt(0)?.findViewById<View>(R.id.vUnreadIndicator)?.takeIf { it.visibility != View.VISIBLE } }
    }
}
