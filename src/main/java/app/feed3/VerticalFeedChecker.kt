/*
 * Treats the feed as vertical exactly when the shorts visibility checker reports shorts hidden.
 */
package app.feed3

import javax.inject.Inject
import app.shorts.ShortsVisibilityChecker

class VerticalFeedChecker @Inject constructor(
    private val verticalFeedCriterion: ShortsVisibilityChecker
) {

    fun isVerticalFeed(): Boolean = verticalFeedCriterion.isShortsHidden()
}
