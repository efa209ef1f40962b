/*
 * Keeps a comment input's reply bar in step with the reply state held by CommentsManager. bind
 * stores a view holder and registers forever-observers on three manager LiveData streams, and
 * unbind removes them and drops the holder. Because observeForever is not tied to a lifecycle,
 * unbind is needed to stop the callbacks. Changes to the reply target start or stop a reply
 * through the manager, and the label stream shows or hides the reply container. The close button
 * switches between replying to the selected comment and stopping the reply.
 */
package comments.input

import javax.inject.Inject
import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import co.briroto.x.R
import app.deviceid.KeyboardController
import comments.manager.CommentsManager
import mobi.garlavel.rest.content.Comment

class CommentsInputController @Inject constructor(context: Context, private val manager: CommentsManager, private val keyboardController: KeyboardController) {
    
    private val placeholder = context.getString(R.string.comments_answer_create_placeholder)

    private var inputViewHolder: CommentInputHolder? = null
    /**
     * Throws IllegalArgumentException when no holder is bound, that is before bind or after
     * unbind.
     */
    private val requireViewHolder: CommentInputHolder
        get() = requireNotNull(this.inputViewHolder)

    private val replyLabelObserver = Observer<Comment?> { onReplyLabel(it) }
    private val clearReplyObserver = Observer<Comment?> { onClearComment(it) }

    // Reacts only when the reply target actually changes
    private val replyTargetObserver = object : Observer<Comment?> {

        // Previous target, compared by equality, so a repeated emission of the same comment does
        // nothing.
        private var lastTarget: Comment? = null

        override fun onChanged(target: Comment?) {
            if (lastTarget == target) {
                return
            }
            if (target == null) {
                // Passes the previous target so clearIfClosed can tell whether the comment that
                // went away was tied to the current reply.
                clearIfClosed(lastTarget)
            } else {
                applySelectedComment(target)
            }
            lastTarget = target
        }
    }

    fun bind(commentsInputViewHolder: CommentInputHolder) {
        commentsInputViewHolder.setOnCloseReplyClick(::onCloseReplyClick)
        // Stored before the observers are added, because observeForever delivers an already set
        // value at once and onReplyLabel needs the holder.
        this.inputViewHolder = commentsInputViewHolder

        manager.replyTargetData.observeForever(replyTargetObserver)
        manager.replyClearData.observeForever(clearReplyObserver)
        manager.replyLabelData.observeForever(replyLabelObserver)
    }

    fun unbind() {
        manager.replyLabelData.removeObserver(replyLabelObserver)
        manager.replyClearData.removeObserver(clearReplyObserver)
        manager.replyTargetData.removeObserver(replyTargetObserver)
        this.inputViewHolder = null
    }

    fun reopenReplyIfNeeded(selectedComment: Comment) {
        if (selectedComment.is_reply) {
            manager.selectedComment?.let { startReply(it) }
        }
    }

    fun startReply(selectedComment: Comment) {
        // An edit in progress is cleared before a reply target is set.
        if (manager.editComment != null) {
            manager.setEditComment(null, true)
        }
        manager.replyTarget = selectedComment
    }

    fun stopReply() {
        manager.replyTarget = null
    }

    private fun onCloseReplyClick() {
        keyboardController.showKeyboard(requireViewHolder.addCommentEditView)
        val selectedComment = manager.selectedComment
        val replyTarget = manager.replyTarget
        // Example: if a comment is selected and there is either no target or the target is itself
        // a reply, the reply restarts on the selected comment; a non-reply target stops the reply.
        if (selectedComment != null && (replyTarget == null || replyTarget.is_reply)) {
            startReply(selectedComment)
        } else {
            stopReply()
        }
    }

    // Stops replying when the closed comment is the reply target or belongs to its thread
    private fun clearIfClosed(selectedComment: Comment?) {
        val replyTarget = manager.replyTarget
        if (replyTarget != null) {
            // Ids are compared only when the target has one, so two comments without ids never
            // match here.
            if (replyTarget.id != null && replyTarget.id == selectedComment?.id) {
                stopReply()
            } else {
                val parentId: String? = replyTarget.parent_comm_id
                // Example: a target whose parent_comm_id is "a" stops when the closed comment's
                // id, root_comm_id or parent_comm_id equals "a".
                if (parentId != null && (parentId == selectedComment?.root_comm_id || parentId == selectedComment?.parent_comm_id || parentId == selectedComment?.id)) {
                    stopReply()
                }
            }
        }
    }

    private fun applySelectedComment(selectedComment: Comment?) {
        selectedComment?.let { startReply(it) }
    }

    private fun onClearComment(selectedComment: Comment?) {
        selectedComment?.let { stopReply() }
    }

    private fun onReplyLabel(replyComment: Comment?) {
        requireViewHolder.replyContainer.visibility = if (replyComment != null) View.VISIBLE else View.GONE
        // The text becomes null when there is no reply comment or the comment's user has no nick.
        requireViewHolder.replyCommentText.text = replyComment?.user?.nick?.let { String.format(placeholder, it) }
    }
}
