/*
 * Stores, lists and deletes UnsentIdEntity rows; inserting an existing key replaces that row, and
 * deleteIds removes rows matched by primary key.
 */
package app.cache.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.unsent.UnsentIdEntity

@Dao
interface IdsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIds(ids: List<UnsentIdEntity>)

    @Query("SELECT * FROM UnsentIdEntity")
    fun getAllIds(): List<UnsentIdEntity>

    @Delete
    fun deleteIds(ids: List<UnsentIdEntity>)
}
