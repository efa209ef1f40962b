package mobi.garlavel.data.entity_new

import mobi.garlavel.comments.entities.CommentContentEntity

/**
 * What a stored comment carries besides its text: attached posts, posts found through its links
 * and the users it mentions.
 */
data class AttachmentList(
    val content: List<CommentContentEntity>?,
    val contentFromLinks: List<CommentContentEntity>?,
    val mentionUser: List<MentionEntity>?,
)
