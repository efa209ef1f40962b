package app.di3

import dagger.Module
import dagger.Provides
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
@Module
class DaoModule {

    @Provides
    fun provideChatDao(daoProvider: DatabaseComponent): ChatDao {
        return daoProvider.chatDatabase
    }

    @Provides
    fun provideSyncDao(daoProvider: DatabaseComponent): SyncDao {
        return daoProvider.session1Secondary
    }

    @Provides
    fun provideCacheDao(daoProvider: DatabaseComponent): IdsDao {
        return daoProvider.installationTertiary
    }

    /**
     * Method names and return types don't follow one pattern (this returns BlockedUsersStorage),
     * so find a binding by its return type.
     */
    @Provides
    fun provideDraftDao(daoProvider: DatabaseComponent): BlockedUsersStorage {
        return daoProvider.session3Quaternary
    }

    @Provides
    fun provideUploadDao(daoProvider: DatabaseComponent): UploadDao {
        return daoProvider.installationQuaternary
    }

    /**
     * Returns CommentsDao, backed by session3Provider.
     */
    @Provides
    fun provideUserDao(daoProvider: DatabaseComponent): CommentsDao {
        return daoProvider.session3Provider
    }

    @Provides
    fun provideSessionDao(daoProvider: DatabaseComponent): SessionDao {
        return daoProvider.session3Gateway
    }

    @Provides
    fun provideContactDao(daoProvider: DatabaseComponent): ContactDao {
        return daoProvider.session3Service
    }

    @Provides
    fun provideMessageDao(daoProvider: DatabaseComponent): MessageDao {
        return daoProvider.session1Provider
    }

    @Provides
    fun provideGroupDao(daoProvider: DatabaseComponent): GroupDao {
        return daoProvider.userProvider
    }

    @Provides
    fun provideSettingsDao(daoProvider: DatabaseComponent): SettingsDao {
        return daoProvider.installationProvider
    }

    @Provides
    fun provideMediaDao(daoProvider: DatabaseComponent): EmailVerificationDao {
        return daoProvider.session2Provider
    }

    @Provides
    fun provideEventDao(daoProvider: DatabaseComponent): TelleTixDao {
        return daoProvider.session3Repository
    }

    /**
     * Returns UserFeedDao, backed by session3Cache.
     */
    @Provides
    fun provideTokenDao(daoProvider: DatabaseComponent): UserFeedDao {
        return daoProvider.session3Cache
    }

    @Provides
    fun provideProfileDao(daoProvider: DatabaseComponent): ExtraElementDao {
        return daoProvider.session1Repository
    }

    @Provides
    fun provideFileDao(daoProvider: DatabaseComponent): FeedCacheDao {
        return daoProvider.session3Store
    }

    @Provides
    fun provideTagDao(daoProvider: DatabaseComponent): TagDao {
        return daoProvider.feedFeaturedActivityProvider
    }

    @Provides
    fun provideLinkDao(daoProvider: DatabaseComponent): FrequencyStateDao {
        return daoProvider.userRepository
    }

    @Provides
    fun provideReactionDao(daoProvider: DatabaseComponent): CoverDao {
        return daoProvider.session2Repository
    }

    @Provides
    fun provideNoteDao(daoProvider: DatabaseComponent): GalleryStateDao {
        return daoProvider.session2Store
    }

    @Provides
    fun provideAlertDao(daoProvider: DatabaseComponent): ExternalSourceDao {
        return daoProvider.session2Primary
    }

    @Provides
    fun provideRouteDao(daoProvider: DatabaseComponent): RouteDao {
        return daoProvider.session1Primary
    }

    @Provides
    fun provideStatusDao(daoProvider: DatabaseComponent): CachedJsonDao {
        return daoProvider.session2Secondary
    }

    @Provides
    fun provideCounterDao(daoProvider: DatabaseComponent): CounterDao {
        return daoProvider.session3Primary
    }

    @Provides
    fun provideLogDao(daoProvider: DatabaseComponent): NewsFeedDao {
        return daoProvider.session2Tertiary
    }

    @Provides
    fun provideStatDao(daoProvider: DatabaseComponent): MyCommentedDao {
        return daoProvider.session2Quaternary
    }

    @Provides
    fun provideCacheEntryDao(daoProvider: DatabaseComponent): GuestDaoBase {
        return daoProvider.session3Secondary
    }

    @Provides
    fun provideIndexDao(daoProvider: DatabaseComponent): IndexDao {
        return daoProvider.installationPrimary
    }

    /**
     * Returns RecentSearchDao, backed by userPrimary.
     */
    @Provides
    fun provideBookmarkDao(daoProvider: DatabaseComponent): RecentSearchDao {
        return daoProvider.userPrimary
    }

    @Provides
    fun provideHistoryDao(daoProvider: DatabaseComponent): HistoryDao {
        return daoProvider.session3Tertiary
    }

    @Provides
    fun provideQueueDao(daoProvider: DatabaseComponent): QueueDao {
        return daoProvider.searchSessionPrimary
    }
}
