package comment.view

import javax.inject.Inject
import android.widget.TextView
import androidx.core.view.isVisible
import mobi.garlavel.rest.content.Comment

/**
 * The "deleted" mark of a comment in the user's own comments list, where deleted comments stay
 * listed.
 */
class DeletedTextBinder @Inject constructor() {
    fun bind(deleteIndicator: TextView, comment: Comment) {
        deleteIndicator.isVisible = comment.isDeleted
    }
}
