package mobi.garlavel.comments

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A signed-in user picks Reply in a tapped comment's menu, which the input bar then answers, and sends a reply: the
 * server stores it in the comment's thread, the comment counts it and its thread, loaded from the server, lists the
 * reply right after it, indented under it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CommentReplyTest {

    @Test
    fun aReplyIsListedUnderItsComment() {
        val (activity, comments) = CommentsSheet.open()
        val view = comments.requireView()
        CommentsSheet.pick(comments, 0, 0) // Reply
        val label = view.requireViewById<TextView>(R.id.replyCommentText)
        assertEquals(activity.getString(R.string.comments_answer_create_placeholder, "mark"), label.text.toString())

        val input = view.requireViewById<EditText>(R.id.addCommentEditView)
        input.onCreateInputConnection(EditorInfo()).commitText("Agreed", 1) // as the keyboard types (one batch edit)
        view.requireViewById<View>(R.id.commentSendButton).performClick()
        ReadyApp.runUntil { comments.comments.takeIf { it.size == 3 } }
        assertEquals(listOf("So true", "Agreed", "Every single week"), comments.comments.map { it.text })
        val reply = comments.comments[1]
        assertTrue(reply.isReply)
        assertEquals("m1", reply.parent_comm_id)
        assertEquals(1, comments.comments[0].num.replies)
        val list = view.requireViewById<RecyclerView>(R.id.recycler_view)
        val texts = ReadyApp.runUntil { ReadyApp.texts(list).takeIf { "Agreed" in it } }
        assertEquals(listOf("mark", "So true"), texts.take(2))
        assertTrue(texts.toString(), texts.indexOf("1") in texts.indexOf("So true") until texts.indexOf("Agreed"))
        fun avatarLeft(row: Int) = ReadyApp.runUntil { list.findViewHolderForAdapterPosition(row) }.itemView
            .requireViewById<View>(R.id.commentAvatar).left
        assertTrue(avatarLeft(1) > avatarLeft(0))
        assertEquals(avatarLeft(0), avatarLeft(2))
        assertTrue(input.text.isEmpty())
        assertEquals(View.GONE, view.requireViewById<View>(R.id.replyContainer).visibility)
    }
}
