package mobi.garlavel.data.cache.entity_new

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import mobi.garlavel.data.entity_new.Paging2
import stringlists.StringListConverter

/**
 * One stored feed: the ids of its items in feed order, the position the user was at and the page
 * marks to load more. The items themselves are stored once each as posts.
 */
@Entity
@TypeConverters(StringListConverter::class)
data class GarlaVelFeedCacheEntity(
    @PrimaryKey val id: String,
    val position: Int,
    @Embedded val paging: Paging2?,
    val items: List<String>,
)
