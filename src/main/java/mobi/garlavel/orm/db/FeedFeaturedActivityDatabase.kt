package mobi.garlavel.orm.db

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.FeedFeaturedActivityProvider
import entities.FeedFeaturedActivityContentEntity

/**
 * Database of the featured feed's activity ("feed_featured_activity_database"), kept apart from
 * the session databases so that a session clear leaves it; getDatabases never opens it, it opens
 * on first use.
 */
@Database(entities = [FeedFeaturedActivityContentEntity::class], version = 1, exportSchema = false)
abstract class FeedFeaturedActivityDatabase : RoomDatabase() {
    abstract fun feedFeaturedActivityProvider(): FeedFeaturedActivityProvider
}
