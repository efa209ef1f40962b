/*
 * Shows, hides and styles the unsmile button according to the unsmile policy for the content's
 * ownership. bindVisibility is the early, data-free step that only decides whether the button
 * appears. bind then sets visibility, selection, icon and dimming once the reaction state is
 * known.
 */
package gallery.bottompanel

import javax.inject.Inject
import android.view.View
import app.content.actions.GalleryPanelViews
import app.gallery.policy.GalleryUnsmileCriterion
import app.shorts.ShortsVisibilityChecker
import reactions.ReactionIcons

class UnsmileButtonBinder @Inject constructor(
    private val unsmileCriterion: GalleryUnsmileCriterion,
    private val smileResources: ReactionIcons,
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {

    fun bind(
        viewsProvider: GalleryPanelViews,
        isUnsmiled: Boolean,
        isAbused: Boolean,
        isDelayed: Boolean,
        isOwnContent: Boolean?
    ) {
        // When the policy forbids unsmile, only visibility changes, and selection, icon and alpha
        // keep whatever earlier binds set.
        if (unsmileCriterion.isUnsmileAllowed(isOwnContent)) {
            viewsProvider.unsmileButton.visibility = if (isAbused || isDelayed) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            viewsProvider.unsmileButton.isSelected = isUnsmiled
            viewsProvider.unsmileImage.setImageResource(unsmileIconRes(smileResources, isUnsmiled))
            viewsProvider.unsmileImage.alpha = if (!isUnsmiled && verticalFeedCriterion.isShortsHidden()) 0.85f else 1f
        } else {
            // This uses INVISIBLE, while bindVisibility uses GONE, so a disallowed button keeps
            // its layout space after a full bind but not after the initial one.
            viewsProvider.unsmileButton.visibility = View.INVISIBLE
        }
    }

    fun bindVisibility(viewsProvider: GalleryPanelViews, isOwnContent: Boolean?) {
        viewsProvider.unsmileButton.visibility = if (unsmileCriterion.isUnsmileAllowed(isOwnContent)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun unsmileIconRes(smileResources: ReactionIcons, isUnsmiled: Boolean): Int {
        return if (isUnsmiled) {
            smileResources.getAwfulActiveIcon()
        } else {
            smileResources.getAwfulInactiveIcon()
        }
    }

    companion object
}
