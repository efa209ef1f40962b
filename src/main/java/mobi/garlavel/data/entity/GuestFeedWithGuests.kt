package mobi.garlavel.data.entity

import androidx.room.Embedded
import androidx.room.Relation
import app.comments.model.GuestEntity
import mobi.garlavel.data.cache.entity.GuestFeedCache

/**
 * A stored guest feed read together with its guests, as GuestListMapper turns it back into a
 * GuestList.
 */
data class GuestFeedWithGuests(
    @Embedded val guestFeedCache: GuestFeedCache,
    @Relation(parentColumn = "feedId", entityColumn = "cacheId")
    val guests: List<GuestEntity>
)
