/*
 * Converts in both directions between the stored comment row (a CommentedContentTable wrapping a
 * CommentedContentEntity) and the REST model MyCommented.CommentedContent. Nested parts such as
 * content, attachments and formatting go through three helper mappers owned by the instance.
 * Scalar fields are copied one for one. A null input gives null in either direction.
 */
package comments.mapper

import app.comments.model.CommentedContentEntity
import app.comments.model.CommentedContentTable
import app.convert.Converter
import app.mapper.AttachmentsMapper
import app.mapper.GarlaVelMapper
import app.mapper.TextFormattingMapper
import mobi.garlavel.rest.content.MyCommented

class CommentedContentMapper : Converter<CommentedContentTable, MyCommented.CommentedContent> {
    private val contentMapper = GarlaVelMapper()
    private val attachmentsMapper = AttachmentsMapper()
    private val formattingMapper = TextFormattingMapper()

    override fun convert(from: CommentedContentTable?): MyCommented.CommentedContent? {
        from ?: return null
        return MyCommented.CommentedContent().apply {
            setContent(contentMapper.toRest(from.entity.content))
            deletion_reason = from.entity.deletionReason
            // The id lives on the table row, not on the entity; reverse puts it back on the table.
            id = from.id
            cid = from.entity.cid
            state = from.entity.state
            // Nullable entity fields get defaults on the way to REST. A missing date becomes 0L,
            // the three flags become false and depth becomes 0.
            date = from.entity.date ?: 0L
            text = from.entity.text
            is_smiled = from.entity.isSmiled ?: false
            is_unsmiled = from.entity.isUnsmiled ?: false
            is_reply = from.entity.isReply ?: false
            num = from.entity.num
            parent_comm_id = from.entity.parentCommentId
            root_comm_id = from.entity.rootCommentId
            depth = from.entity.depth ?: 0
            user = from.entity.user
            attachments = attachmentsMapper.map(from.entity.attachments)
            formatting = formattingMapper.toRest(from.entity.formatting)
        }
    }

    override fun reverse(from: MyCommented.CommentedContent?): CommentedContentTable? {
        from ?: return null
        // Values are copied back without defaults. A round trip therefore turns a stored null date
        // into 0L and null flags into false instead of restoring null.
        return CommentedContentTable(
            id = from.id,
            entity = CommentedContentEntity(
                content = contentMapper.toEntity(from.content),
                deletionReason = from.deletion_reason,
                cid = from.cid,
                state = from.state,
                date = from.date,
                text = from.text,
                isSmiled = from.is_smiled,
                isUnsmiled = from.is_unsmiled,
                isReply = from.is_reply,
                num = from.num,
                parentCommentId = from.parent_comm_id,
                rootCommentId = from.root_comm_id,
                depth = from.depth,
                user = from.user,
                attachments = attachmentsMapper.unmap(from.attachments),
                formatting = formattingMapper.toEntity(from.formatting)
            )
        )
    }
}
