package mobi.garlavel.data.entity_new

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import app.comments.model.TextFormattingEntity
import mobi.garlavel.rest.content.Num

/**
 * One stored comment with its author, thumb and attachments, so a cached comment thread shows
 * without a request. The flags are nullable: rows stored before a flag existed read as unknown.
 * [cacheId] names the single comment CommentCache keeps (null for the comments extra elements carry).
 */
@Entity
@TypeConverters(RoomJsonConverters::class)
data class CommentEntity(
    @PrimaryKey val id: String,
    val cid: String,
    val state: String? = null,
    val date: Long = 0,
    val text: String? = null,
    val formatting: TextFormattingEntity? = null,
    val isSmiled: Boolean? = null,
    val isUnsmiled: Boolean? = null,
    val isReply: Boolean? = null,
    val isEdited: Boolean? = null,
    val num: Num? = null,
    val parentCommId: String? = null,
    val rootCommId: String? = null,
    val depth: Int? = null,
    val user: UserEntity? = null,
    val thumb: ThumbEntity? = null,
    val attachments: AttachmentList? = null,
    val cacheId: String? = null,
)
