/*
 * Declares a Room database of sixteen entity tables at schema version 1 and hands out thirteen
 * DAOs and stores through abstract accessors. Room generates the concrete subclass, and each
 * accessor returns a DAO bound to that one database instance, so queries through different DAOs
 * share its connection and transactions. Room checks the schema on open, so changing any listed
 * entity's columns means raising the version along with it.
 */
package mobi.garlavel.orm.db.session

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.dao.CommentsDao
import app.cache.dao.FeedCacheDao
import app.cache.dao.GuestDaoBase
import app.comments.model.CommentedContentTable
import app.comments.model.GuestEntity
import app.comments.model.RepliesFeedEntity
import app.telletix.dao.TelleTixDao
import dao.Session3Gateway
import dao.Session3PrimaryDao
import dao.Session3Service
import dao.Session3TertiaryDao
import messenger.blockedusers.BlockedUsersStorage
import mobi.garlavel.data.cache.entity.CommentsFeedCacheEntity
import mobi.garlavel.data.cache.entity.GuestFeedCache
import mobi.garlavel.data.cache.entity.UserCacheEntity
import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixItemEntity
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedEntity
import mobi.garlavel.explore2.ui.element.user.compilation.repository.UserFeedItemEntity
import mobi.garlavel.messenger.repository.BlockedUserId
import mobi.garlavel.profile.guests.fensalia.FensaLiaEntity
import userfeed.UserFeedDao
import dao.CommentedContentDao
import dao.CommentsFeedCacheEntityDao
import dao.RepliesFeedDao

/**
 * Third session database ("session_database_3"): the stored feeds with their posts and users,
 * comments, guests, blocked users and explore's open-chat and user lists of this session; cleared
 * with the other session databases.
 */
@Database(
    entities = [
        GarlaVelFeedCacheEntity::class, GarlaVelEntity::class, UserEntity::class,
        TelleTixEntity::class, TelleTixItemEntity::class, UserFeedEntity::class, UserFeedItemEntity::class,
        CommentEntity::class, GuestFeedCache::class, GuestEntity::class, FensaLiaEntity::class,
        BlockedUserId::class, UserCacheEntity::class, CommentsFeedCacheEntity::class, RepliesFeedEntity::class,
        CommentedContentTable::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Left abstract because Room writes the implementation at build time; instances come from Room's
 * database builder, not from a constructor.
 */
abstract class SessionDatabase3 : RoomDatabase() {
    /**
     * Room checks each DAO query against the tables listed above at build time, so a DAO returned
     * here can only use those entities.
     */
    abstract fun session3PrimaryDao(): Session3PrimaryDao
    /**
     * The declared return type is the base GuestDaoBase; Room implements that type for this
     * database.
     */
    abstract fun guestDao(): GuestDaoBase
    abstract fun session3TertiaryDao(): Session3TertiaryDao
    /**
     * Obtained like the DAOs, so its queries run against this database's tables.
     */
    abstract fun blockedUsersStorage(): BlockedUsersStorage
    abstract fun commentsDao(): CommentsDao
    abstract fun session3Gateway(): Session3Gateway
    abstract fun session3Service(): Session3Service
    abstract fun telleTixDao(): TelleTixDao
    abstract fun userFeedDao(): UserFeedDao
    abstract fun feedCacheDao(): FeedCacheDao
    abstract fun commentsFeedCacheEntityDao(): CommentsFeedCacheEntityDao
    abstract fun repliesFeedDao(): RepliesFeedDao
    abstract fun commentedContentDao(): CommentedContentDao
}
