package comment.view

import app.comments.view.BaseCommentViewHolder

/**
 * Responsible for the visual display of specific view
 */
public interface ViewVisibilityBinder {

    /**
     * Show view by changing [View.visibility] to [View.VISIBLE]
     * @param viewHolder holder whose view will be displayed
     */
    public fun show(viewHolder: BaseCommentViewHolder<*, *>)
}
