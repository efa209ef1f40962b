/*
 * Room row in table MyCommentedEntity keyed by id, with the Paging2 fields embedded as columns and
 * the item id list stored through RoomJsonConverters.
 */
package app.feed.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import mobi.garlavel.data.entity_new.Paging2

@Entity(tableName = "MyCommentedEntity")
@TypeConverters(RoomJsonConverters::class)
data class CommentedPagingEntity(
    @PrimaryKey val id: String,
    @Embedded val pagingEntity: Paging2,
    val itemsIds: MutableList<String>
) {
    /**
     * Labels the output with the table name rather than the class name.
     */
    override fun toString(): String {
        return "MyCommentedEntity(id=$id, pagingEntity=$pagingEntity, itemsIds=$itemsIds)"
    }
}
