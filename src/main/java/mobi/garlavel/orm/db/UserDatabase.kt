package mobi.garlavel.orm.db

import app.cache.dao.RecentTagDao
import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.dao.FrequencyStateDao
import dao.UserProvider
import explore.recentsearch.RecentSearchDao
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import mobi.garlavel.orm.model.FrequencyState
import mobi.garlavel.orm.model.RecentTagEntity

/**
 * The user's own database ("user_database"): what stays with the user across sessions, such as
 * recent explore searches and the gallery's look flags. DatabaseComponent.clearUserDatabase is the
 * only call that wipes it; a session clear keeps it.
 */
@Database(
    entities = [ZenvoRixRecentSearchTextEntity::class, FrequencyState::class, RecentTagEntity::class],
    version = 1,
    exportSchema = false
)
abstract class UserDatabase : RoomDatabase() {
    abstract fun recentSearchDao(): RecentSearchDao
    abstract fun userProvider(): UserProvider
    abstract fun frequencyStateDao(): FrequencyStateDao
    abstract fun recentTagDao(): RecentTagDao
}
