package mobi.garlavel.orm.db.session

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.dao.ExtraElementDao
import app.models.ExtraElementEntity
import dao.Session1PrimaryDao
import dao.Session1Provider
import dao.Session1SecondaryDao

/**
 * First of the three session databases ("session_database_1"): caches of the signed-in session
 * that DatabasesProvider.getDatabases clears on a new session.
 */
// The tree holds none of the session1 DAOs or their entities yet: the entity list is filled with them.
@Database(entities = [ExtraElementEntity::class], version = 1, exportSchema = false)
abstract class SessionDatabase1 : RoomDatabase() {
    abstract fun session1PrimaryDao(): Session1PrimaryDao
    abstract fun session1SecondaryDao(): Session1SecondaryDao
    abstract fun session1Provider(): Session1Provider
    abstract fun extraElementDao(): ExtraElementDao
}
