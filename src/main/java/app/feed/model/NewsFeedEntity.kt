/*
 * Room row under the default table name, keyed by id, with optional embedded Paging columns and a
 * Long id list stored through RoomJsonConverters.
 */
package app.feed.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import mobi.garlavel.rest.content.Paging

@Entity
@TypeConverters(RoomJsonConverters::class)
data class NewsFeedEntity(
    @PrimaryKey val id: String,
    @Embedded val pagingEntity: Paging?,
    val itemsIds: MutableList<Long>
) {
    override fun toString(): String {
        return "NewsFeedEntity(id=$id, pagingEntity=$pagingEntity, itemsIds=$itemsIds)"
    }
}
