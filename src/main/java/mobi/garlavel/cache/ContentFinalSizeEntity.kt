package mobi.garlavel.cache

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The full size in bytes of a cached media file, kept by its file name so a partly downloaded file
 * knows how much is missing after a restart.
 */
@Entity
data class ContentFinalSizeEntity(
    @PrimaryKey val filename: String,
    val finalSize: Long,
)
