package comment.view

import app.comments.view.BaseCommentViewHolder
import mobi.garlavel.rest.content.Comment

/**
 * Responsible for the visual display of smile and unsmile counter
 */
public interface SmileCounterBinder {

    /**
     * Binds data for the holder from the provided comment item
     *
     * @param viewHolder to be populated with data
     * @param comment to get the data from
     */
    public fun bind(viewHolder: BaseCommentViewHolder<*, *>, comment: Comment, isOwnComment: Boolean)
}
