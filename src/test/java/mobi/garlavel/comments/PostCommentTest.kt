package mobi.garlavel.comments

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
 * A signed-in user writes a comment in the comments sheet's input bar and sends it: the server stores it and the
 * list shows it first (the screen's adapter puts a new comment right under the top ones); an empty one is refused
 * with the input's message and nothing is sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PostCommentTest {

    @Test
    fun aWrittenCommentIsPostedAndListed() {
        val (activity, comments) = CommentsSheet.open()
        val input = comments.requireView().requireViewById<EditText>(R.id.addCommentEditView)
        val send = comments.requireView().requireViewById<View>(R.id.commentSendButton)
        // The input bar shows under the list: the field and the send button have room on the sheet.
        listOf(input, send).forEach { assertTrue(it.toString(), it.isShown && it.width > 0 && it.height > 0) }

        send.performClick()
        val refusal = activity.getString(R.string.comments_wrong_text_error_android)
        ReadyApp.runUntil { ReadyApp.texts(comments.requireView().rootView).takeIf { refusal in it } }
        assertEquals(2, comments.comments.size)

        input.onCreateInputConnection(EditorInfo()).commitText("Made my day", 1) // as the keyboard types (one batch edit)
        send.performClick()
        ReadyApp.runUntil { comments.comments.takeIf { it.size == 3 } }
        assertEquals(listOf("Made my day", "So true", "Every single week"), comments.comments.map { it.text })
        assertEquals("lena", comments.comments.first().user?.nick)
        val texts = ReadyApp.runUntil { ReadyApp.texts(comments.requireView()).takeIf { "Made my day" in it } }
        assertTrue(texts.toString(), input.text.isEmpty())
    }
}
