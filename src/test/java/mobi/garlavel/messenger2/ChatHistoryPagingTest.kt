/*
 * Seeds the first chat with 160 extra messages, opens it, scrolls to the oldest loaded row and
 * waits for the adapter to pass 150 rows. The final list must run from Note 160 down to Note 1 and
 * end with the seeded "Hi all", with no row twice.
 */
package mobi.garlavel.messenger2

import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatMessagesAdapter
import chat.adapter.LocalMessage
import co.briroto.x.R
import com.google.gson.JsonObject
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A chat's history longer than a page: scrolled back to its oldest row, the older page shows above it, each message once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatHistoryPagingTest {

    @Test
    fun theOlderPageShowsAboveOnceScrolledBack() {
        ReadyApp.seed {
            getAsJsonArray("chats")[0].asJsonObject.getAsJsonArray("messages").run {
                // Added after the seed's existing message, so "Hi all" stays the oldest and Note
                // 160 is the newest.
                for (n in 1..160) add(JsonObject().apply { addProperty("user", "u1"); addProperty("text", "Note $n") })
            }
        }
        val (activity, list) = ChatScreens.openChatList()
        ReadyApp.runUntil { list.requireView().requireViewById<RecyclerView>(R.id.rvChats).getChildAt(0) }.performClick()
        val chat = ReadyApp.runUntil { ChatScreens.shown<ChatScreenFragment>(activity) }
        ReadyApp.runUntil { ReadyApp.texts(chat.requireView()).takeIf { "Note 160" in it } }
        val rows = chat.requireView().requireViewById<RecyclerView>(R.id.rvMessages)
        val adapter = rows.adapter as ChatMessagesAdapter

        // itemCount - 1 is the oldest row, as the adapter keeps the newest at 0; scrolling there
        // is what brings the older page.
        rows.scrollToPosition(adapter.itemCount - 1)
        ReadyApp.runUntil { adapter.takeIf { it.itemCount > 150 } }
        // A further 2000 ms lets any repeated page load land before the rows are read.
        ReadyApp.runFor(2000)
        val texts = (0 until adapter.itemCount).map { (adapter.getMessageAt(it) as LocalMessage).text }
        assertEquals((160 downTo 1).map { "Note $it" } + "Hi all", texts)
    }
}
