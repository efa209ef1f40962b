/*
 * Binds a section header, a chat and a user into ChatUsersAdapter rows and checks their texts, the
 * user's nick color and the verified badge. It then taps the chat and user rows and compares the
 * provider calls they cause, in order. The provider reports only the user as selected.
 */
package app.chat.ui

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.briroto.x.R
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The share screen's list of targets: section headers, chats and users, and a tap handed to the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatUsersAdapterTest {

    @Test
    fun rowsShowTheirTargetsAndATapReachesTheScreen() {
        val section = ChatSelectionItem.Section("Recent chats")
        val chat = ChatSelectionItem.SuggestedChat(Chat(id = "ch1", title = "Memes of the day"))
        val user = ChatSelectionItem.SuggestedUser(ChatUser(id = "u3", nick = "zoe", isVerified = true, garviVo = "#FF0000"))
        val tapped = ArrayList<Pair<String, ChatSelectionItem>>()
        val adapter = ChatUsersAdapter(RuntimeEnvironment.getApplication(), object : ChatUsersActionsProvider {
            override fun isSelected(item: ChatSelectionItem) = item == user
            override fun onSelected(item: ChatSelectionItem) { tapped += "picked row" to item }
            override fun onDeselected(item: ChatSelectionItem) { tapped += "unpicked row" to item }
        })
        adapter.setItems(listOf(section, chat, user))
        // Each row is created for its view type and bound at once, with no RecyclerView, so rows
        // holds one bound view per item in list order.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position))
                .also { adapter.onBindViewHolder(it, position) }.itemView
        }

        assertEquals("Recent chats", rows[0].findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Memes of the day", rows[1].findViewById<TextView>(R.id.tvNick).text.toString())
        val nick = rows[2].findViewById<TextView>(R.id.tvNick)
        assertEquals("zoe", nick.text.toString())
        // Only the RGB bits are compared, so the alpha of the text color has no effect; the user's
        // color string #FF0000 is expected to show as Color.RED.
        assertEquals(Color.RED and 0xFFFFFF, nick.currentTextColor and 0xFFFFFF)
        // A verified user shows the badge.
        assertEquals(View.VISIBLE, rows[2].findViewById<View>(R.id.ivVerifiedUser).visibility)

        rows[1].performClick()
        rows[2].performClick()
        // Idling the main looper runs any work the clicks posted before the recorded taps are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Pair<String, ChatSelectionItem>>("unpicked row" to chat, "picked row" to user), tapped)
    }
}
