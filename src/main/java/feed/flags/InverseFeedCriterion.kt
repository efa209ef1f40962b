package feed.flags

import app.shorts.ShortsVisibilityChecker

open class InverseFeedCriterion(
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {
    /**
     * True exactly when the checker reports shorts as not hidden.
     */
    open fun isNotVerticalFeed(): Boolean = !verticalFeedCriterion.isShortsHidden()
}
