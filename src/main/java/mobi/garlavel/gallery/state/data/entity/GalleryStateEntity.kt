/*
 * Room entity that saves one gallery's state under a string id, with the position cache and
 * optional feed columns embedded and the item id list stored through the JSON converters.
 */
package mobi.garlavel.gallery.state.data.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import co.`milavia`.bricks.DontObfuscate
import gallery.state3.GalleryStateFeed
import gallery.state3.PositionCacheEntity

@DontObfuscate
@Entity
@TypeConverters(RoomJsonConverters::class)
data class GalleryStateEntity(
    @PrimaryKey val id: String,
    @Embedded val positionCache: PositionCacheEntity,
    @Embedded val feed: GalleryStateFeed?,
    val items: List<Long>?
)
