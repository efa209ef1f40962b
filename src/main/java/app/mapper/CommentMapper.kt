/*
 * Converts a stored CommentEntity into a Comment and back, field by field. Nested parts go to
 * helper mappers for the user, attachments, formatting and thumb; this instance holds each helper
 * and uses it in both directions. convert fills defaults for null flags and a null depth, while
 * reverse copies the Comment's values as they are, so the two directions are not exact mirrors.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.rest.content.Comment

class CommentMapper : Converter<CommentEntity, Comment> {
    private val userMapper = UserEntityConverter()
    private val attachmentsMapper = AttachmentsMapper()
    private val formattingMapper = TextFormattingMapper()
    private val thumbMapper = ThumbConverter()


    override fun convert(from: CommentEntity?): Comment? {
        return if (from == null) {
            null
        } else {
            Comment().apply {
                id = from.id
                cid = from.cid
                state = from.state
                date = from.date
                text = from.text
                // Null flags become false here. For example, an entity with isSmiled null gives
                // is_smiled false, and reverse then stores false, not null.
                is_smiled = from.isSmiled ?: false
                is_unsmiled = from.isUnsmiled ?: false
                is_reply = from.isReply ?: false
                is_edited = from.isEdited ?: false
                num = from.num
                parent_comm_id = from.parentCommId
                root_comm_id = from.rootCommId
                // A null depth is read as 0, and reverse then keeps that 0.
                depth = from.depth ?: 0
                formatting = formattingMapper.toRest(from.formatting)

                user = userMapper.fromEntity(from.user)
                // Attachments use AttachmentsMapper.convert directly, so null attachments stay
                // null and mentions that map to null are dropped.
                attachments = attachmentsMapper.convert(from.attachments)
                thumb = thumbMapper.fromEntity(from.thumb)

            }
        }
    }

    override fun reverse(from: Comment?): CommentEntity? {
        return if (from == null) {
            null
        } else {
            CommentEntity(
                    id = from.id,
                    cid = from.cid,
                    state = from.state,
                    date = from.date,
                    text = from.text,
                    formatting = formattingMapper.toEntity(from.formatting),
                    isSmiled = from.is_smiled,
                    isUnsmiled = from.is_unsmiled,
                    isReply = from.is_reply,
                    isEdited = from.is_edited,
                    num = from.num,
                    parentCommId = from.parent_comm_id,
                    rootCommId = from.root_comm_id,
                    depth = from.depth,
                    user = userMapper.toEntity(from.user),
                    thumb = thumbMapper.toEntity(from.thumb),
                    attachments = attachmentsMapper.reverse(from.attachments)
            )
        }
    }

}
