package app.cache.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.garlavel.orm.model.RecentTagEntity

/**
 * Stored recent tags of the tag search (TeldeZaRepository): one row per tag text, so adding a tag
 * again only moves its time.
 */
@Dao
interface RecentTagDao {

    @Query("DELETE FROM RecentTagEntity")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: RecentTagEntity)

    /** Newest first, as the recent list shows them. */
    @Query("SELECT * FROM RecentTagEntity ORDER BY timestamp DESC")
    fun getAll(): List<RecentTagEntity>

    @Delete
    fun delete(entity: RecentTagEntity)
}
