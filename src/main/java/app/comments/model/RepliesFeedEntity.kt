package app.comments.model

import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.Paging2

/**
 * paging and exhibitCommentsCount may be null; replies is always a list.
 */
data class RepliesFeedEntity(
    val id: String,
    val exhibitCommentsCount: Int?,
    val paging: Paging2?,
    val replies: List<CommentEntity>
)
