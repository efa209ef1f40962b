package app.comments.model

import entity.CommentEntity
import entity.Paging2

/**
 * paging and exhibitCommentsCount may be null; replies is always a list.
 */
data class RepliesFeedEntity(
    val id: String,
    val exhibitCommentsCount: Int?,
    val paging: Paging2?,
    val replies: List<CommentEntity>
)
