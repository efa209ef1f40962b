package mobi.garlavel.comments.entities

import mobi.garlavel.comments.models.ContentSize
import mobi.garlavel.comments.models.ContentSource
import mobi.garlavel.comments.models.UserBlockedInfo
import mobi.garlavel.rest.content.Thumb

/**
 * The stored form of a content item attached to a comment, kept with the cached comments as JSON
 * and turned back into a CommentContent when they are read.
 */
data class CommentContentEntity(
    val id: String,
    val type: String,
    val isAbused: Boolean,
    val bgColor: String?,
    val shotStatus: String?,
    val state: String?,
    val size: ContentSize?,
    val thumb: Thumb?,
    val source: ContentSource?,
    val creator: UserBlockedInfo?
)
