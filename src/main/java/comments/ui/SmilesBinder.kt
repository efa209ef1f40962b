/*
 * Reaction-counter binding that hides the up-reaction icon and its counter for deleted comments
 * and leaves all other binding to SmileCounterViewBinder.
 */
package comments.ui

import javax.inject.Inject
import androidx.core.view.isGone
import app.comments.view.BaseCommentViewHolder
import comment.view.SmileCounterViewBinder
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons
import resources.ResourceProvider

class SmilesBinder @Inject constructor(
    resourcesProvider: ResourceProvider,
    smileResourcesProvider: ReactionIcons


    ) : SmileCounterViewBinder(
    resourcesProvider, smileResourcesProvider
) {

    override fun bind(viewHolder: BaseCommentViewHolder<*, *>, comment: Comment, isOwnComment: Boolean) {
        val isDeleted = comment.isDeleted
        viewHolder.smileUp?.isGone = isDeleted
        viewHolder.smileCounter?.isGone = isDeleted
        // For a deleted comment the base binding is skipped, so the hidden views keep whatever
        // content they last had.
        if (!isDeleted) super.bind(viewHolder, comment, isOwnComment)
    }
}
