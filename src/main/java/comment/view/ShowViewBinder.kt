package comment.view

import android.view.View
import app.comments.view.BaseCommentViewHolder

/**
 * Default implementation of the [ViewVisibilityBinder] that changes
 * [View.visibility] to [View.VISIBLE] for the view of the passed holder
 */
public class ShowViewBinder : ViewVisibilityBinder {

    /**
     * Only the share button is shown. Holders without one are unaffected.
     */
    public override fun show(viewHolder: BaseCommentViewHolder<*, *>) {
        viewHolder.shareButton?.visibility = View.VISIBLE
    }
}
