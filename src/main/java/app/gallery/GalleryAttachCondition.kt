/*
 * Decides whether a gallery position lies close enough to the pager's current position for its
 * holder to be attached.
 */
package app.gallery

import app.shorts.ShortsVisibilityChecker

class GalleryAttachCondition(
    private val offsetLimit: Int,
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {

    fun isWithinAttachRange(currentPosition: Int, centralPosition: Int): Boolean {
        if (centralPosition == -1 || verticalFeedCriterion.isShortsHidden()) {
            return true
        } else {
            // The window is inclusive: centre 10 with offsetLimit 2 accepts positions 8 through
            // 12.
            val holderRange = IntRange((centralPosition-offsetLimit), (centralPosition+offsetLimit))
            return currentPosition in holderRange
        }
    }
}
