package mobi.garlavel.data.cache.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.Paging2

/**
 * A stored comments feed of one content item (CommentsFeedCache): the exhibit count, the paging
 * and the comments, kept under the id the cache gives it.
 */
@Entity
@TypeConverters(RoomJsonConverters::class)
data class CommentsFeedCacheEntity(
    @PrimaryKey val id: String,
    val exhibitCommentsCount: Int?,
    @Embedded val paging: Paging2?,
    val comments: List<CommentEntity>?,
)
