/*
 * Stores a feed of comment replies as a Room row keyed by a string id, with paging fields embedded
 * as columns and the reply list converted through RoomJsonConverters.
 */
package app.comments.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.Paging2

@Entity
@TypeConverters(RoomJsonConverters::class)
data class RepliesFeedEntity(
    @PrimaryKey val id: String,
    val exhibitCommentsCount: Int?,
    @Embedded val paging: Paging2?,
    val replies: List<CommentEntity>
)
