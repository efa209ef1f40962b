package mobi.garlavel.jobs.work

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.work.Data
import androidx.work.WorkerParameters
import mobi.garlavel.util.workmanager.BaseWork

/**
 * Compacts the app's SQLite databases a while after start (WorkJobScheduler delays it five
 * minutes), so the space that deleted caches leave behind goes back to the disk. A database that
 * is busy makes the run retry later.
 */
class VacuumRunnerWork(context: Context, workerParams: WorkerParameters) : BaseWork(context, workerParams) {

    override fun performWork(params: Data): Result {
        val names = applicationContext.databaseList().filterNot { name ->
            SIDE_FILE_SUFFIXES.any { name.endsWith(it) }
        }
        for (name in names) {
            val file = applicationContext.getDatabasePath(name)
            if (!file.isFile) continue
            try {
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                    db.execSQL("VACUUM")
                }
            } catch (e: SQLiteException) {
                return Result.retry()
            }
        }
        return Result.success()
    }

    private companion object {
        val SIDE_FILE_SUFFIXES = listOf("-journal", "-wal", "-shm")
    }
}
