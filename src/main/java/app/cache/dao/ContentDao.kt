package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.garlavel.cache.ContentFinalSizeEntity

/** The stored full sizes of cached media files (ContentSizeStorage). */
@Dao
interface ContentDao {

    /** Null when no size was stored for [filename]. */
    @Query("SELECT finalSize FROM ContentFinalSizeEntity WHERE filename = :filename")
    fun findFinalSize(filename: String): Long?

    /** A later size for the same file name replaces the earlier one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ContentFinalSizeEntity)
}
