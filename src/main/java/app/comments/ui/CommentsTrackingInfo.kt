/*
 * Supplies tracking values by reading them from the comments fragment on each access, so they
 * follow its current state. A null tracking category becomes an empty string.
 */
package app.comments.ui

import javax.inject.Inject
import app.feed3.TrackingValueProvider
import mobi.garlavel.comments.NewCommentsFragment

class CommentsTrackingInfo @Inject constructor(
    private val newCommentsFragment: NewCommentsFragment
) : TrackingValueProvider {
    override val category: String
        get() = newCommentsFragment.trackingCategory ?: ""
    override val value: String?
        get() = newCommentsFragment.feedSourceId
    override val fromParam: String
        get() = newCommentsFragment.fromParam
}
