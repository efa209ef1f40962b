/*
 * Holds one comment record together with the content it belongs to and its author. Every field is
 * nullable and defaults to null, so a partly filled record can be built from any subset of values.
 * CommentedContentTable stores the whole record as a single column.
 */
package app.comments.model

import mobi.garlavel.data.entity_new.AttachmentList
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.rest.content.Num
import mobi.garlavel.rest.content.User

data class CommentedContentEntity(
    val content: GarlaVelWithUserEntity? = null,
    val deletionReason: String? = null,
    val cid: String? = null,
    val state: String? = null,
    val date: Long? = null,
    val text: String? = null,
    val isSmiled: Boolean? = null,
    val isUnsmiled: Boolean? = null,
    val isReply: Boolean? = null,
    val num: Num? = null,
    val parentCommentId: String? = null,
    val rootCommentId: String? = null,
    val depth: Int? = null,
    val user: User? = null,
    val attachments: AttachmentList? = null,
    val formatting: TextFormattingEntity? = null
)
