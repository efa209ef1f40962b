/*
 * Room access to gallery adapter rows keyed by a Long id: batch inserts replace rows that have the
 * same id, with batch deletes and single lookups.
 */
package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.gallery2.GalleryAdapterItemEntity

/**
 * Stored gallery adapter rows of the second session database (GalleryAdapterItemDaoImpl2).
 */
@Dao
interface GalleryAdapterItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<GalleryAdapterItemEntity>)

    /**
     * Ids with no row are skipped.
     */
    @Query("DELETE FROM GalleryAdapterItemEntity WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    /**
     * Null when no row has the id.
     */
    @Query("SELECT * FROM GalleryAdapterItemEntity WHERE id = :id LIMIT 1")
    fun getItemById(id: Long): GalleryAdapterItemEntity?
}
