/*
 * Room row for an extra element, keyed by its type string. Its nullable string lists are stored
 * through RoomJsonConverters.
 */
package app.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.database.RoomJsonConverters

@Entity
@TypeConverters(RoomJsonConverters::class)
data class ExtraElementEntity(
    @PrimaryKey val elementType: String,
    val priority: Int,
    val showInSessionRate: Int,
    val chatsV2: List<String>?,
    val comments: List<String>?,
)
