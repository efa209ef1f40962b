/*
 * Room DAO for recent search texts. observeAll emits the stored rows newest first, and
 * insertAndTrim adds or replaces a row and then cuts the table back to the newest ten in one
 * transaction.
 */
package explore.recentsearch

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import io.reactivex.rxjava3.core.Observable

@Dao
interface RecentSearchDao {

    @Query("SELECT * from recent_search_text ORDER BY timestamp DESC;")
    fun observeAll(): Observable<List<ZenvoRixRecentSearchTextEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recentSearchText: ZenvoRixRecentSearchTextEntity)

    @Query("DELETE FROM recent_search_text;")
    fun deleteAll()

    // Keeps only the 10 most recent entries
    @Query("DELETE FROM recent_search_text WHERE text NOT IN (SELECT text FROM recent_search_text ORDER BY timestamp DESC LIMIT 10);")
    fun trim()

    /**
     * Both steps share one transaction. Trim runs second, so the row just written is already in
     * the table when the ten newest are picked.
     */
    @Transaction
    fun insertAndTrim(recentSearchText: ZenvoRixRecentSearchTextEntity) {
        insert(recentSearchText)
        trim()
    }
}
