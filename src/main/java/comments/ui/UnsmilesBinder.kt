/*
 * Down-reaction icon binding that also checks the shorts criterion before delegating to
 * UnsmileIconBinder.
 */
package comments.ui

import javax.inject.Inject
import android.content.Context
import android.widget.ImageView
import androidx.core.view.isVisible
import comment.view.UnsmileIconBinder
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons

class UnsmilesBinder @Inject constructor(
    context: Context,
    smileResourcesProvider: ReactionIcons,
    private val shortsCriterion: ShortsCriterion
) : UnsmileIconBinder(
    context,
    smileResourcesProvider,
    shortsCriterion
) {

    override fun bind(unsmilesImageView: ImageView, comment: Comment) {
        val isDeleted = comment.isDeleted
        // Visible only for a live comment with shorts disabled; for a live comment with shorts
        // enabled, the icon is hidden, yet super.bind still runs.
        unsmilesImageView.isVisible = !isDeleted && !shortsCriterion.isEnabled
        if (!isDeleted) super.bind(unsmilesImageView, comment)
    }
}
