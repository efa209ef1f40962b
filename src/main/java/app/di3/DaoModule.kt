package app.di3

import app.cache.dao.CachedJsonDao
import app.cache.dao.CommentsDao
import app.cache.dao.ContactDao
import app.cache.dao.CounterDao
import app.cache.dao.CoverDao
import app.cache.dao.EmailVerificationDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.ExtraElementDao
import app.cache.dao.FeedCacheDao
import app.cache.dao.FrequencyStateDao
import app.cache.dao.GalleryStateDao
import app.cache.dao.GroupDao
import app.cache.dao.GuestDaoBase
import app.cache.dao.HistoryDao
import app.cache.dao.IdsDao
import app.cache.dao.IndexDao
import app.cache.dao.MessageDao
import app.cache.dao.MyCommentedDao
import app.cache.dao.NewsFeedDao
import app.cache.dao.QueueDao
import app.cache.dao.RouteDao
import app.cache.dao.SessionDao
import app.cache.dao.SyncDao
import app.cache.dao.TagDao
import app.cache.dao.UploadDao
import app.telletix.dao.TelleTixDao
import app.data.dao.ChatDao
import app.data.dao.SettingsDao
import app.database.DatabaseComponent
import userfeed.UserFeedDao
import explore.recentsearch.RecentSearchDao
import messenger.blockedusers.BlockedUsersStorage

/**
 * Each method returns one DatabaseComponent property typed as a DAO interface; the component owns
 * the instances. Properties group by prefix: session1, session2, session3, installation and user,
 * plus single ones such as chatDatabase, feedFeaturedActivityProvider and searchSessionPrimary.
 */
class DaoModule {

    fun provideChatDao(daoProvider: DatabaseComponent): ChatDao {
        return daoProvider.chatDatabase
    }

    fun provideSyncDao(daoProvider: DatabaseComponent): SyncDao {
        return daoProvider.session1Secondary
    }

    fun provideCacheDao(daoProvider: DatabaseComponent): IdsDao {
        return daoProvider.installationTertiary
    }

    /**
     * Method names and return types don't follow one pattern (this returns BlockedUsersStorage),
     * so find a binding by its return type.
     */
    fun provideDraftDao(daoProvider: DatabaseComponent): BlockedUsersStorage {
        return daoProvider.session3Quaternary
    }

    fun provideUploadDao(daoProvider: DatabaseComponent): UploadDao {
        return daoProvider.installationQuaternary
    }

    /**
     * Returns CommentsDao, backed by session3Provider.
     */
    fun provideUserDao(daoProvider: DatabaseComponent): CommentsDao {
        return daoProvider.session3Provider
    }

    fun provideSessionDao(daoProvider: DatabaseComponent): SessionDao {
        return daoProvider.session3Gateway
    }

    fun provideContactDao(daoProvider: DatabaseComponent): ContactDao {
        return daoProvider.session3Service
    }

    fun provideMessageDao(daoProvider: DatabaseComponent): MessageDao {
        return daoProvider.session1Provider
    }

    fun provideGroupDao(daoProvider: DatabaseComponent): GroupDao {
        return daoProvider.userProvider
    }

    fun provideSettingsDao(daoProvider: DatabaseComponent): SettingsDao {
        return daoProvider.installationProvider
    }

    fun provideMediaDao(daoProvider: DatabaseComponent): EmailVerificationDao {
        return daoProvider.session2Provider
    }

    fun provideEventDao(daoProvider: DatabaseComponent): TelleTixDao {
        return daoProvider.session3Repository
    }

    /**
     * Returns UserFeedDao, backed by session3Cache.
     */
    fun provideTokenDao(daoProvider: DatabaseComponent): UserFeedDao {
        return daoProvider.session3Cache
    }

    fun provideProfileDao(daoProvider: DatabaseComponent): ExtraElementDao {
        return daoProvider.session1Repository
    }

    fun provideFileDao(daoProvider: DatabaseComponent): FeedCacheDao {
        return daoProvider.session3Store
    }

    fun provideTagDao(daoProvider: DatabaseComponent): TagDao {
        return daoProvider.feedFeaturedActivityProvider
    }

    fun provideLinkDao(daoProvider: DatabaseComponent): FrequencyStateDao {
        return daoProvider.userRepository
    }

    fun provideReactionDao(daoProvider: DatabaseComponent): CoverDao {
        return daoProvider.session2Repository
    }

    fun provideNoteDao(daoProvider: DatabaseComponent): GalleryStateDao {
        return daoProvider.session2Store
    }

    fun provideAlertDao(daoProvider: DatabaseComponent): ExternalSourceDao {
        return daoProvider.session2Primary
    }

    fun provideRouteDao(daoProvider: DatabaseComponent): RouteDao {
        return daoProvider.session1Primary
    }

    fun provideStatusDao(daoProvider: DatabaseComponent): CachedJsonDao {
        return daoProvider.session2Secondary
    }

    fun provideCounterDao(daoProvider: DatabaseComponent): CounterDao {
        return daoProvider.session3Primary
    }

    fun provideLogDao(daoProvider: DatabaseComponent): NewsFeedDao {
        return daoProvider.session2Tertiary
    }

    fun provideStatDao(daoProvider: DatabaseComponent): MyCommentedDao {
        return daoProvider.session2Quaternary
    }

    fun provideCacheEntryDao(daoProvider: DatabaseComponent): GuestDaoBase {
        return daoProvider.session3Secondary
    }

    fun provideIndexDao(daoProvider: DatabaseComponent): IndexDao {
        return daoProvider.installationPrimary
    }

    /**
     * Returns RecentSearchDao, backed by userPrimary.
     */
    fun provideBookmarkDao(daoProvider: DatabaseComponent): RecentSearchDao {
        return daoProvider.userPrimary
    }

    fun provideHistoryDao(daoProvider: DatabaseComponent): HistoryDao {
        return daoProvider.session3Tertiary
    }

    fun provideQueueDao(daoProvider: DatabaseComponent): QueueDao {
        return daoProvider.searchSessionPrimary
    }
}
