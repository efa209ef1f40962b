/*
 * Reads, stores and removes GalleryStateEntity rows by string id; takeState combines a read with a
 * delete, so a stored state is handed out once.
 */
package app.cache.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.garlavel.gallery.state.data.entity.GalleryStateEntity

@Dao
abstract class GalleryStateDao {

    /**
     * Returns null without deleting anything when no row matches; otherwise it deletes the row
     * after loading it.
     */
    open fun takeState(id: String): GalleryStateEntity? {
        val entity = loadState(id) ?: return null
        deleteState(id)
        return entity
    }

    @Query("SELECT * FROM GalleryStateEntity WHERE id = :id")
    abstract fun loadState(id: String): GalleryStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertStates(states: List<GalleryStateEntity>): io.reactivex.rxjava3.core.Completable

    @Query("DELETE FROM GalleryStateEntity WHERE id = :id")
    abstract fun deleteState(id: String)
}
