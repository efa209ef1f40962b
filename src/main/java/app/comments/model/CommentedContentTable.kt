/*
 * Room table pairing a string primary key with a whole CommentedContentEntity, which the
 * RoomJsonConverters type converters turn into a column value.
 */
package app.comments.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters

@Entity
@TypeConverters(RoomJsonConverters::class)
data class CommentedContentTable(
    @PrimaryKey val id: String,
    val entity: CommentedContentEntity
)
