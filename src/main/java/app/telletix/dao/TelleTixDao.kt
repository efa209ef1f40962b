/*
 * Room access for a cached feed, stored as one TelleTixEntity row plus TelleTixItemEntity rows
 * that share its cacheId. The two composite methods wrap the single-table calls in @Transaction,
 * so a read sees the header and its items together and a write stores both or neither.
 */
package app.telletix.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixItemEntity

@Dao
interface TelleTixDao {
    @Query("SELECT * FROM TelleTixEntity where cacheId = :cacheId limit 1")
    fun findEntity(cacheId: Long): TelleTixEntity?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveEntity(telleTixEntity: TelleTixEntity)
    @Query("SELECT * FROM TelleTixItemEntity where cacheId = :cacheId")
    fun findItems(cacheId: Long): List<TelleTixItemEntity>?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveItems(telleTixItemEntity: List<TelleTixItemEntity>)

    @Transaction
    fun findFeedWithItems(cacheId: Long): Pair<TelleTixEntity?, List<TelleTixItemEntity>?> {
        return findEntity(cacheId) to findItems(cacheId)
    }

    @Transaction
    fun saveFeed(telleTixEntity: TelleTixEntity, telleTixItemEntity: List<TelleTixItemEntity>) {
        saveEntity(telleTixEntity)
        saveItems(telleTixItemEntity)
    }
}
