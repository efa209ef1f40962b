package mobi.garlavel.orm.db.session

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.TagsFeedDao
import mobi.garlavel.data.entity.TagEntity
import mobi.garlavel.data.entity.TagInfoEntity

/**
 * Session database of search ("search_database"): the tag feeds found in this session; cleared
 * with the session databases.
 */
@Database(entities = [TagEntity::class, TagInfoEntity::class], version = 1, exportSchema = false)
abstract class SearchSessionDatabase : RoomDatabase() {
    abstract fun tagsFeedDao(): TagsFeedDao
}
