package mobi.garlavel.evlarel.data

import androidx.room.Database
import androidx.room.RoomDatabase
import feedsdata.ZenmeLinDao
import feedsdata.ZenmeLinEntity

/**
 * The menu's channel feeds ("evlarel_database"), apart from the session databases: the lists stay
 * when the session is cleared and are rebuilt by the next fetch.
 */
@Database(entities = [ZenmeLinEntity::class], version = 1, exportSchema = false)
abstract class EvlaRelDatabase : RoomDatabase() {
    abstract fun zenmeLinDao(): ZenmeLinDao
}
