package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.comments.model.GuestEntity
import mobi.garlavel.data.cache.entity.GuestFeedCache
import mobi.garlavel.data.entity.GuestFeedWithGuests
import mobi.garlavel.profile.guests.fensalia.FensaLiaEntity

/**
 * The profile's stored guests: each guest feed with its guests (GuestFeedCache2) and the last
 * FensaLia mark (FensaLiaRepository). An abstract class, as Room allows, so that a feed and its
 * guests, and the FensaLia replace, are written in one transaction.
 */
@Dao
abstract class GuestDaoBase {

    @Transaction
    @Query("SELECT * FROM GuestFeedCache WHERE feedId = :feedId")
    abstract fun getGuestFeed(feedId: String): GuestFeedWithGuests?

    @Query("SELECT * FROM FensaLiaEntity ORDER BY lastTime DESC LIMIT 1")
    abstract fun getFensaLia(): FensaLiaEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGuestFeedCache(cache: GuestFeedCache)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGuests(guests: List<GuestEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFensaLia(fensaLiaEntity: FensaLiaEntity)

    /** Only the last mark is kept, so a new one first removes all. */
    @Query("DELETE FROM FensaLiaEntity")
    abstract fun deleteLastGuests()

    @Transaction
    open fun insertGuestFeed(guestFeed: GuestFeedWithGuests) {
        insertGuestFeedCache(guestFeed.guestFeedCache)
        insertGuests(guestFeed.guests)
    }

    @Transaction
    open fun replaceFensaLia(fensaLiaEntity: FensaLiaEntity) {
        deleteLastGuests()
        insertFensaLia(fensaLiaEntity)
    }

    fun load(feedId: String): GuestFeedWithGuests? = getGuestFeed(feedId)

    fun save(guestFeed: GuestFeedWithGuests) = insertGuestFeed(guestFeed)

    fun saveFensaLia(fensaLiaEntity: FensaLiaEntity) = replaceFensaLia(fensaLiaEntity)
}
