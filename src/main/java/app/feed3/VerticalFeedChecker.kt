package app.feed3

import app.shorts.ShortsVisibilityChecker

class VerticalFeedChecker(
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {

    /**
     * The feed counts as vertical exactly when the criterion reports shorts as hidden.
     */
    fun isVerticalFeed(): Boolean = verticalFeedCriterion.isShortsHidden()
}
