/*
 * Contract for a view that shows the comments of a content item. It can focus one comment, open
 * its replies or start a reply, and listeners can be added and removed.
 */
package app.comments.ui

import app.feed3.TrackingValueProvider
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

interface CommentsContentView {

    fun setContent(
        content: GarlaVel?,
        showComment: Comment? = null,
        isNeedOpenRepliesShowComment: Boolean = false,
        isNeedToStartReplying: Boolean = false,
        contentSource: String
    )

    fun setTrackingValueProvider(trackingValueProvider: TrackingValueProvider?)
    fun addListener(listener: CommentsView)
    fun reset()
    fun setUserVisibleHint(isVisibleToUser: Boolean)
    fun removeListener(listener: CommentsView)
}
