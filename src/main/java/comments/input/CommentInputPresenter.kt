/*
 * Shows the comment being edited above the input and clears the input. Edit-comment updates
 * refresh the formatted preview, and a newly chosen reply resets the input while keeping its text.
 * The close button hides the keyboard and clears the input fully. As in the other presenters, the
 * holder is needed between bind and unbind.
 */
package comments.input

import javax.inject.Inject
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.deviceid.KeyboardController
import app.textspan.SpanLineTracker
import comments.formatting.CommentTextFormatter
import comments.manager.CommentsManager
import mobi.garlavel.rest.content.Comment

class CommentInputPresenter @Inject constructor(
        private val manager: CommentsManager,
        private val keyboardController: KeyboardController,
        private val commentFormattingConverter: CommentTextFormatter
) {
    private var viewHolder: CommentInputHolder? = null

    private val unwrappedViewHolder: CommentInputHolder
        get() = requireNotNull(viewHolder)
    private val textObserver = Observer<Comment?> { updateCommentText(comment = it) }
    /**
     * Null reply updates are ignored by onCommentSelected, so clearing a reply leaves the input as
     * it is.
     */
    private val clearObserver = Observer<Comment?> { onCommentSelected(comment = it) }

    private fun onCloseEditTextClick(v: View) {
        keyboardController.hide(v)
        resetInput()
    }

    private fun updateCommentText(comment: Comment?) {
        // The container follows whether a comment is present, but the text view also hides when
        // the formatted text is empty.
        unwrappedViewHolder.editContainer.visibility = if (comment != null) View.VISIBLE else View.GONE
        val formattedCommentText =
                commentFormattingConverter.formatWithView(comment?.text, comment?.formatting, unwrappedViewHolder.editCommentText)
        unwrappedViewHolder.editCommentText.visibility = if (TextUtils.isEmpty(formattedCommentText)) View.GONE else View.VISIBLE
        unwrappedViewHolder.editCommentText.text = formattedCommentText
        // Spans are attached after the text is set; resetInput detaches them before clearing.
        SpanLineTracker.attachSpans(unwrappedViewHolder.editCommentText)
    }

    private fun onCommentSelected(comment: Comment?) {
        if (comment != null) {
            resetInput(false)
        }
    }

    fun bind(commentsInputViewHolder: CommentInputHolder) {
        commentsInputViewHolder.setOnCloseEditClick { v -> onCloseEditTextClick(v) }
        // Assigned before observing, because observeForever can deliver the current value
        // immediately.
        this.viewHolder = commentsInputViewHolder

        this.manager.getEditTextLiveData().observeForever(textObserver)
        this.manager.getReplyLiveData().observeForever(clearObserver)
    }

    fun unbind() {
        this.manager.getEditTextLiveData().removeObserver(textObserver)
        this.manager.getReplyLiveData().removeObserver(clearObserver)
        viewHolder = null
    }

    fun clearInput() {
        resetInput()
    }

    fun resetInput(shouldClearInput: Boolean = true) {
        SpanLineTracker.detachSpans(unwrappedViewHolder.editCommentText)
        // The false passed from onCommentSelected is forwarded here unchanged.
        manager.setInputText(null, shouldClearInput)
        // If a reply is set and no edit comment exists, the reply becomes the edit comment; an
        // existing edit comment is never replaced.
        manager.replyComment?.let {
            if (manager.editComment == null) {
                manager.setEditComment(it)
            }
        }
    }
}
