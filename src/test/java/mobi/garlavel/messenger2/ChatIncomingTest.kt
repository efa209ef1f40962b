/*
 * Opens the first chat, has mark publish a message from his phone, then checks the adapter's rows
 * and the newest row's colours. Rows are read as ChatTextMessage or LocalMessage text, so the
 * expected pair of the new message over "Hi all" also catches a duplicate. For both the nick and
 * the message text, the colour behind is the nearest ColorDrawable background up the view tree,
 * and its contrast with the text colour must be at least 3.0.
 */
package mobi.garlavel.messenger2

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatMessagesAdapter
import chat.adapter.LocalMessage
import chatmessages.ChatTextMessage
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.concurrent.TimeUnit

/**
 * A message another member sends while the chat is open shows once, as the newest row (position 0, the bottom), his nick
 * (white when he has no nick colour) and the message readable on the row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatIncomingTest {

    @Test
    fun anotherMembersMessageShowsOnceAtTheBottom() {
        val (activity, list) = ChatScreens.openChatList()
        val chat = ChatScreens.openFirstChat(activity, list)
        // Lets the chat finish loading, so the message arrives while the chat is open and settled.
        ReadyApp.runFor(3000)

        ChatScreens.phoneOf("mark").publishMessage("ch1", 1, "Hello lena", emptyMap()).timeout(15, TimeUnit.SECONDS).blockingFirst()
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Hello lena" in it } }
        // Runs on after the text shows, so a late second copy would be counted.
        ReadyApp.runFor(3000)

        val adapter = chat.requireView().requireViewById<RecyclerView>(R.id.rvMessages).adapter as ChatMessagesAdapter
        val rows = (0 until adapter.itemCount).map { adapter.getMessageAt(it).let { row -> (row as? ChatTextMessage)?.text ?: (row as? LocalMessage)?.text } }
        assertEquals(listOf("Hello lena", "Hi all"), rows.filterNotNull())

        val row = chat.requireView().requireViewById<RecyclerView>(R.id.rvMessages).findViewHolderForAdapterPosition(0)!!.itemView
        for (text in listOf(row.requireViewById<TextView>(R.id.tvAuthorNick), row.requireViewById<TextView>(R.id.tvMessageText))) {
            // Walks from the text view up through its parents. firstNotNullOf throws if none of
            // them has a ColorDrawable background.
            val behind = generateSequence(text as View) { it.parent as? View }.firstNotNullOf { it.background as? ColorDrawable }
            assertTrue(text.text.toString(), ColorUtils.calculateContrast(text.currentTextColor, behind.color) >= 3.0)
        }
    }
}
