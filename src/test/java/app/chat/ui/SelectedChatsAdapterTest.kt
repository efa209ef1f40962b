/*
 * Places SelectedChatsAdapter in a horizontal RecyclerView and measures and lays it out at a fixed
 * size, so the chips exist as children. It checks that a chat chip shows the chat's title and a
 * user chip the user's nick. It also checks that clicking a chip hands that chip's item to the
 * callback.
 */
package app.chat.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatUser
import mobi.garlavel.messenger2.ui.sharing.ChatSelectionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The share screen's row of picked targets: a chip a chat or user, and a tap unpicks the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectedChatsAdapterTest {

    @Test
    fun chipsNameThePickedTargetsAndATapUnpicksTheTappedOne() {
        val chat = ChatSelectionItem.SuggestedChat(Chat(id = "ch1", title = "Memes of the day"))
        val user = ChatSelectionItem.SuggestedUser(ChatUser(id = "u3", nick = "zoe"))
        val removed = ArrayList<ChatSelectionItem>()
        val adapter = SelectedChatsAdapter { removed += it }
        // A RecyclerView lays out no children without a layout manager, so one is set before the
        // adapter.
        val row = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }

        adapter.setItems(listOf(chat, user))
        // An exact size of 1080 by 200 pixels gives the layout room for both chips, so both are
        // children when the texts are read.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 1080, 200)

        assertEquals(listOf("Memes of the day", "zoe"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
        // The second child is the user chip, so the callback gets the user, not the chat.
        row.getChildAt(1).performClick()
        assertEquals(listOf<ChatSelectionItem>(user), removed)
    }
}
