/*
 * Exposes the DAOs held by DatabaseComponent to injection. Every method takes the component and
 * returns one of its properties unchanged, so Dagger matches callers by return type alone and
 * method names play no part. Each return type appears once, which Dagger requires for unqualified
 * bindings in one component. Nothing is cached here: each injection reads the property again, so
 * whether callers share a DAO depends on DatabaseComponent.
 */
package app.di3

import dao.ChatEntityDao
import dao.CommentedContentDao
import dao.CommentsFeedCacheEntityDao
import dao.RepliesFeedDao
import app.cache.dao.RecentTagDao
import dagger.Module
import dagger.Provides
import dao.JsonContentDao
import app.cache.dao.CommentsDao
import dao.Session3Service
import dao.Session3PrimaryDao
import app.cache.dao.CoverDao
import app.cache.dao.EmailVerificationDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.ExtraElementDao
import app.cache.dao.FeedCacheDao
import app.cache.dao.ContentDao
import app.cache.dao.FrequencyStateDao
import app.cache.dao.GalleryStateDao
import dao.UserProvider
import app.cache.dao.GuestDaoBase
import dao.Session3TertiaryDao
import app.cache.dao.IdsDao
import dao.InstallationPrimaryDao
import dao.Session1Provider
import app.cache.dao.MyCommentedDao
import app.cache.dao.NewsFeedDao
import dao.TagsFeedDao
import dao.Session1PrimaryDao
import dao.Session3Gateway
import dao.Session1SecondaryDao
import dao.FeedFeaturedActivityProvider
import dao.CreativeMediaType
import app.telletix.dao.TelleTixDao
import dao.ChatDao
import installation.InstallationProvider
import app.database.DatabaseComponent
import userfeed.UserFeedDao
import explore.recentsearch.RecentSearchDao
import messenger.blockedusers.BlockedUsersStorage

@Module
class DaoModule {

    /**
     * To add a DAO, add a property to DatabaseComponent and a method here that returns it typed as
     * the DAO. Without such a method, injecting the type fails at compile time.
     */
    @Provides
    fun provideChatDao(daoProvider: DatabaseComponent): ChatDao {
        return daoProvider.chatDatabase
    }

    @Provides
    fun provideChatEntityDao(daoProvider: DatabaseComponent): ChatEntityDao {
        return daoProvider.chatMessages
    }

    @Provides
    fun provideSyncDao(daoProvider: DatabaseComponent): Session1SecondaryDao {
        return daoProvider.session1Secondary
    }

    /**
     * From here on, the property name often does not follow the return type. IdsDao is read from
     * installationTertiary and BlockedUsersStorage from session3Quaternary, so find a DAO's
     * property by searching this module for its type.
     */
    @Provides
    fun provideCacheDao(daoProvider: DatabaseComponent): IdsDao {
        return daoProvider.installationTertiary
    }

    /**
     * BlockedUsersStorage comes from the messenger package rather than dao or app.cache.dao, but
     * it is served from the same DatabaseComponent as the others.
     */
    @Provides
    fun provideDraftDao(daoProvider: DatabaseComponent): BlockedUsersStorage {
        return daoProvider.session3Quaternary
    }

    @Provides
    fun provideUploadDao(daoProvider: DatabaseComponent): CreativeMediaType {
        return daoProvider.installationQuaternary
    }

    @Provides
    fun provideUserDao(daoProvider: DatabaseComponent): CommentsDao {
        return daoProvider.session3Provider
    }

    @Provides
    fun provideSessionDao(daoProvider: DatabaseComponent): Session3Gateway {
        return daoProvider.session3Gateway
    }

    @Provides
    fun provideContactDao(daoProvider: DatabaseComponent): Session3Service {
        return daoProvider.session3Service
    }

    @Provides
    fun provideMessageDao(daoProvider: DatabaseComponent): Session1Provider {
        return daoProvider.session1Provider
    }

    @Provides
    fun provideGroupDao(daoProvider: DatabaseComponent): UserProvider {
        return daoProvider.userProvider
    }

    @Provides
    fun provideSettingsDao(daoProvider: DatabaseComponent): InstallationProvider {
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

    /**
     * Return types come from several packages: dao, app.cache.dao, userfeed, explore.recentsearch
     * and installation. If a property's type changes in DatabaseComponent, it must stay assignable
     * to the return type declared here.
     */
    @Provides
    fun provideTagDao(daoProvider: DatabaseComponent): FeedFeaturedActivityProvider {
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
    fun provideRouteDao(daoProvider: DatabaseComponent): Session1PrimaryDao {
        return daoProvider.session1Primary
    }

    @Provides
    fun provideStatusDao(daoProvider: DatabaseComponent): JsonContentDao {
        return daoProvider.session2Secondary
    }

    @Provides
    fun provideCounterDao(daoProvider: DatabaseComponent): Session3PrimaryDao {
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

    /**
     * GuestDaoBase is bound by that base type and read from session3Secondary. Callers see
     * whatever the property returns only as GuestDaoBase.
     */
    @Provides
    fun provideCacheEntryDao(daoProvider: DatabaseComponent): GuestDaoBase {
        return daoProvider.session3Secondary
    }

    @Provides
    fun provideIndexDao(daoProvider: DatabaseComponent): InstallationPrimaryDao {
        return daoProvider.installationPrimary
    }

    /**
     * RecentSearchDao is read from userPrimary, not from a search-named property.
     * searchSessionPrimary feeds TagsFeedDao below instead.
     */
    @Provides
    fun provideBookmarkDao(daoProvider: DatabaseComponent): RecentSearchDao {
        return daoProvider.userPrimary
    }

    @Provides
    fun provideHistoryDao(daoProvider: DatabaseComponent): Session3TertiaryDao {
        return daoProvider.session3Tertiary
    }

    @Provides
    fun provideQueueDao(daoProvider: DatabaseComponent): TagsFeedDao {
        return daoProvider.searchSessionPrimary
    }

    /**
     * The comments-feed, replies and commented-content DAOs are all read from session3-prefixed
     * properties of DatabaseComponent.
     */
    @Provides
    fun provideCommentsFeedCacheEntityDao(daoProvider: DatabaseComponent): CommentsFeedCacheEntityDao {
        return daoProvider.session3CommentsFeeds
    }

    @Provides
    fun provideRepliesFeedDao(daoProvider: DatabaseComponent): RepliesFeedDao {
        return daoProvider.session3Replies
    }

    /** The media cache's stored file sizes (ContentSizeStorage), kept with the installation like the cached files. */
    @Provides
    fun provideContentDao(daoProvider: DatabaseComponent): ContentDao {
        return daoProvider.installationContentSizes
    }

    @Provides
    fun provideCommentedContentDao(daoProvider: DatabaseComponent): CommentedContentDao {
        return daoProvider.session3CommentedContent
    }

    /**
     * RecentTagDao is read from userRecentTags. As with every method here, replacing
     * DatabaseComponent with another implementation changes each DAO this module hands out.
     */
    @Provides
    fun provideRecentTagDao(daoProvider: DatabaseComponent): RecentTagDao {
        return daoProvider.userRecentTags
    }
}
