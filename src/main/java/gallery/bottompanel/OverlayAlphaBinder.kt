/*
 * Dims the smile, unsmile, comments and activity views of the panel by one alpha value chosen when
 * the binder is built.
 */
package gallery.bottompanel

import javax.inject.Inject
import app.content.actions.GalleryPanelViews
import app.shorts.ShortsVisibilityChecker

class OverlayAlphaBinder @Inject constructor(verticalFeedCriterion: ShortsVisibilityChecker) {

    /**
     * Evaluated once at construction, so later changes in the checker's answer don't reach this
     * binder.
     */
    private val alpha = if (verticalFeedCriterion.isShortsHidden()) 0.85f else 1f

    fun applyAlpha(viewsProvider: GalleryPanelViews) {
        viewsProvider.smileImage.alpha = alpha
        viewsProvider.smileCounter.alpha = alpha
        viewsProvider.unsmileImage.alpha = alpha
        viewsProvider.commentsImage.alpha = alpha
        viewsProvider.commentsCounter.alpha = alpha
        viewsProvider.activityImage.alpha = alpha
        viewsProvider.activityText.alpha = alpha
    }

    companion object
}
