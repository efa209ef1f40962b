/*
 * Reports a non-vertical feed whenever shorts are not hidden, and is open so the check can be
 * overridden.
 */
package feed.flags

import app.shorts.ShortsVisibilityChecker
import javax.inject.Inject

open class InverseFeedCriterion @Inject constructor(
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {
    open fun isNotVerticalFeed(): Boolean = !verticalFeedCriterion.isShortsHidden()
}
