/*
 * Sets the hint on the comment edit field from the manager's current comment. One observer listens
 * to the hint, reply and edit LiveData. Each update ignores the emitted value and reads
 * manager.currentComment again. The holder is required between bind and unbind.
 */
package comments.input

import javax.inject.Inject
import androidx.lifecycle.Observer
import co.briroto.x.R
import comments.manager.CommentsManager
import mobi.garlavel.rest.content.Comment

class CommentHintPresenter @Inject constructor(
        private val manager: CommentsManager
) {
    private var viewHolder: CommentInputHolder? = null

    private val unwrappedViewHolder: CommentInputHolder
        get() = requireNotNull(viewHolder)

    private val hintObserver = Observer<Comment?> { onCommentChanged(it) }

    /**
     * Which stream fired makes no difference; the state is always read back from the manager.
     */
    private fun onCommentChanged(comment: Comment?) {
        updateHint()
    }

    private fun updateHint() {
        val currentComment = manager.currentComment
        // The savedComment check comes before the reply and edit check, so a comment equal to both
        // gets no hint. A comment that matches no branch keeps its current hint.
        when {
            currentComment == null -> {
                unwrappedViewHolder.addCommentEditView.setHint(R.string.comments_comment_create_placeholder)
            }
            currentComment == manager.savedComment -> {
                unwrappedViewHolder.addCommentEditView.hint = null
            }
            (currentComment == manager.replyComment || currentComment == manager.editComment) -> {
                unwrappedViewHolder.addCommentEditView.setHint(R.string.comments_comment_create_placeholder)
            }
        }
    }

    fun bind(commentsInputViewHolder: CommentInputHolder) {
        // Set before observing, since observeForever may deliver a current value at once and
        // updateHint needs the holder.
        viewHolder = commentsInputViewHolder

        manager.getHintLiveData().observeForever(hintObserver)
        manager.getReplyLiveData().observeForever(hintObserver)
        manager.getEditTextLiveData().observeForever(hintObserver)
    }

    fun unbind() {
        manager.getHintLiveData().removeObserver(hintObserver)
        manager.getReplyLiveData().removeObserver(hintObserver)
        manager.getEditTextLiveData().removeObserver(hintObserver)
        viewHolder = null
    }
}
