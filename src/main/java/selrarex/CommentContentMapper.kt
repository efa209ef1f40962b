/*
 * Converts comment content between its entity and model forms by passing the same ten fields
 * positionally in the same order.
 */
package selrarex

import mobi.garlavel.comments.entities.CommentContentEntity
import mobi.garlavel.comments.models.CommentContent

fun CommentContentEntity.toModel(): CommentContent = CommentContent(
    id, type, isAbused, bgColor, shotStatus, state, size, thumb, source, creator
)

/**
 * The model's contentSize fills the entity's size slot.
 */
fun CommentContent.toEntity(): CommentContentEntity = CommentContentEntity(
    id, type, isAbused, bgColor, shotStatus, state, contentSize, thumb, source, creator
)
