package commentbinders

import android.view.View
import app.comments.view.DeletedCommentViewHolder

/**
 * A deleted comment keeps its place in the thread as a placeholder row: a reply shows the reply
 * separator, a top-level comment the comment separator when the list asks for one.
 */
class DeletedCommentBinder {

    fun bind(viewHolder: DeletedCommentViewHolder) {
        val params = viewHolder.params
        viewHolder.getReplySeparator().visibility = if (params.isReply) View.VISIBLE else View.GONE
        viewHolder.getCommentSeparator().visibility =
            if (!params.isReply && params.needsSeparator) View.VISIBLE else View.GONE
    }
}
