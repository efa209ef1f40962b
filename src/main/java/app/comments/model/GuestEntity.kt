/*
 * Room table of guest visits: an Int key, a visit timestamp, a cache id, and the guest UserEntity
 * converted through RoomJsonConverters.
 */
package app.comments.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters
import mobi.garlavel.data.entity_new.UserEntity

@Entity
@TypeConverters(RoomJsonConverters::class)
data class GuestEntity(
    @PrimaryKey val id: Int,
    val visitTimestamp: Long,
    val guest: UserEntity,
    val cacheId: String
)
