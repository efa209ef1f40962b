package mobi.garlavel.debugpanel.logs.model.db

import androidx.room.Database
import androidx.room.RoomDatabase
import debuglog.DebugLog
import logstore.DebugLogDao

/**
 * Database of the debug panel's logs ("debug_logs_database"), apart from the app's data so that
 * no session clear touches it; DatabasesProvider opens it only when the panel asks.
 */
@Database(entities = [DebugLog::class], version = 1, exportSchema = false)
abstract class DebugLogsDatabase : RoomDatabase() {
    abstract fun debugLogDao(): DebugLogDao
}
