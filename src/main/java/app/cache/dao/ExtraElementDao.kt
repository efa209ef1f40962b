package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.models.ExtraElementEntity

/**
 * The gallery's extra elements as last fetched, one row a type, so an element can be shown before
 * the feed answers again.
 */
@Dao
interface ExtraElementDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertElements(elements: List<ExtraElementEntity>)

    @Query("SELECT * FROM ExtraElementEntity WHERE elementType = :type LIMIT 1")
    fun findByType(type: String): ExtraElementEntity?
}
