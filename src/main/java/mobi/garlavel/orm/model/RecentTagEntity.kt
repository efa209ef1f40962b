package mobi.garlavel.orm.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import mobi.garlavel.gallery.state.data.converter.DateConverter
import java.util.Date

/**
 * The stored row of a [RecentTag]: one per tag text, the last use's time beside it.
 */
@Entity
@TypeConverters(DateConverter::class)
data class RecentTagEntity(
    @PrimaryKey val tag: String,
    val timestamp: Date,
)
