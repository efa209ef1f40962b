/*
 * Drives CommentsManager through a real comments_input layout and checks what its input presenters
 * and state read back. The hint presenter shows the placeholder, clears it while a saved comment
 * is set, and restores it when a reply target follows. Editing a comment clears the reply through
 * replyClearData and fills the text. Adding a mention moves the mentions placed after the replaced
 * query.
 */
package comments.input

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import co.briroto.x.R
import comments.content.UserSpan
import comments.manager.CommentsManager
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.User
import mobi.garlavel.view.EmojiconEditTextEx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The state of the comment being written, as the comment input's presenters read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentInputStateTest {

    /**
     * An AppCompat theme is needed for the layout's AppCompat widgets to inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
    private val manager = CommentsManager()
    private val view = LayoutInflater.from(context).inflate(R.layout.comments_input, null)
    /**
     * The holder wraps the same inflated view, so input is the very field the presenters write to.
     */
    private val holder = CommentInputHolder(view)
    private val input = view.findViewById<EmojiconEditTextEx>(R.id.addCommentEditView)

    private fun comment(id: String, text: String = "text $id") = Comment().also {
        it.id = id
        it.text = text
    }

    @Test
    fun hintAsksForACommentUnlessTheLastSentOneIsShown() {
        CommentHintPresenter(manager).bind(holder)
        val placeholder = context.getString(R.string.comments_comment_create_placeholder)
        assertEquals(placeholder, input.hint)

        manager.savedComment = comment("m1")
        assertNull(input.hint)

        // A reply target set after the saved comment brings the placeholder back.
        manager.replyTarget = comment("m2")
        assertEquals(placeholder, input.hint)
    }

    @Test
    fun editingEndsTheReplyAndResetClearsTheDraft() {
        val cleared = ArrayList<Comment?>()
        // observeForever needs no lifecycle owner, so every value posted to replyClearData lands
        // in cleared.
        manager.replyClearData.observeForever { cleared.add(it) }
        manager.replyTarget = comment("m1")

        val edited = comment("m2", "old words")
        manager.setEditComment(edited)
        assertEquals(listOf<Comment?>(edited), cleared)
        assertEquals("old words", manager.getText().toString())
        assertEquals(edited, manager.currentComment)

        // A null text with true resets the input: the edited comment and the draft are dropped,
        // and currentComment falls back to the reply target m1 set earlier.
        manager.setInputText(null, true)
        assertNull(manager.getEditingComment())
        assertNull(manager.getText())
        assertEquals("m1", manager.currentComment?.id)
    }

    @Test
    fun aNewMentionShiftsTheMentionsAfterTheQuery() {
        val ann = User().apply { id = "u1"; nick = "ann" }
        val bob = User().apply { id = "u2"; nick = "bob" }
        manager.setMentions(listOf(UserSpan("bob", 10, 13, bob)))

        // "@a" at 0..2 became "ann " (two characters longer).
        manager.addMention(UserSpan("ann", 0, 3, ann), 2, 2)

        // bob's span 10..13 moves by two to 12..15, the growth from the two-character query to the
        // four characters that replaced it; ann's new span stays at 0..3.
        assertEquals(listOf(0 to 3, 12 to 15), manager.mentions!!.map { it.start to it.end })
        assertEquals(listOf("u1", "u2"), manager.mentionedUsers!!.map { it.id })
    }
}
