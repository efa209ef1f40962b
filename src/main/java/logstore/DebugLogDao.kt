package logstore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import debuglog.DebugLog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The debug panel's stored log lines (debug logs database): LogsRepository writes them in batches
 * and the panel reads them back, newest first.
 */
@Dao
interface DebugLogDao {

    /** Stores a batch of log lines (the name is the caller's). */
    @Insert
    fun getLogs(logs: List<DebugLog>): Completable

    @Query("SELECT * FROM DebugLog ORDER BY timestamp DESC")
    fun observeAll(): Single<List<DebugLog>>
}
