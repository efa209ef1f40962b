package mobi.garlavel.data.cache.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import mobi.garlavel.data.entity_new.Paging2

/**
 * The paging state of one stored guest feed (a profile's visitors); its guests are GuestEntity rows
 * whose cacheId is this feedId.
 */
@Entity
data class GuestFeedCache(
    @PrimaryKey val feedId: String,
    @Embedded val paging: Paging2
)
