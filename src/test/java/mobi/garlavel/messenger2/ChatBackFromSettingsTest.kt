/*
 * Opens the first chat and taps the chat name to reach its settings. While settings are shown,
 * member mark publishes a message from his own phone; the test then goes back and reads the chat's
 * adapter rows. The check is that the message arrives once and sits first in the adapter, ahead of
 * the seeded "Hi all".
 */
package mobi.garlavel.messenger2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chat.adapter.ChatMessagesAdapter
import chat.adapter.LocalMessage
import chatmessages.ChatTextMessage
import co.briroto.x.R
import mobi.garlavel.messenger2.ChatScreens.shown
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.util.concurrent.TimeUnit

/** A message another member sends while the chat's settings are open shows once, as the newest row, back on the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ChatBackFromSettingsTest {

    @Test
    fun aMessageSentMeanwhileShowsOnceAtTheBottom() {
        val (activity, list) = ChatScreens.openChatList()
        ChatScreens.openFirstChat(activity, list).requireView().requireViewById<View>(R.id.tvChatName).performClick()
        ReadyApp.runUntil { shown<ChatSettingsFragment>(activity)?.view }

        // Blocks for up to 15 seconds until the chat server answers the publish, so the message
        // exists before the user leaves settings.
        ChatScreens.phoneOf("mark").publishMessage("ch1", 1, "Hello lena", emptyMap()).timeout(15, TimeUnit.SECONDS).blockingFirst()
        activity.onBackPressedDispatcher.onBackPressed()
        val chat = ReadyApp.runUntil { shown<ChatScreenFragment>(activity)?.view?.takeIf { "Hello lena" in ReadyApp.texts(it) } }
        // Runs on for 3000 ms after the text shows, so a second copy arriving late would still be
        // counted.
        ReadyApp.runFor(3000)

        val adapter = chat.requireViewById<RecyclerView>(R.id.rvMessages).adapter as ChatMessagesAdapter
        // A row may be a server message or a locally held one. Any other row kind maps to null and
        // is dropped.
        val rows = (0 until adapter.itemCount).map { adapter.getMessageAt(it).let { row -> (row as? ChatTextMessage)?.text ?: (row as? LocalMessage)?.text } }
        assertEquals(listOf("Hello lena", "Hi all"), rows.filterNotNull())
    }
}
