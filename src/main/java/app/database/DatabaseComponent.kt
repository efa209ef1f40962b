/*
 * Gathers the app's DAOs from nine databases (installation, user, featured activity, three
 * numbered session databases, search session and messenger) behind one object built from a
 * Context. Each database is created on first use by a lazy holder that asks DatabasesProvider.
 * Each DAO property calls its database again on every read and keeps no DAO itself. The two clear
 * methods empty tables but do not reset the lazy holders, so later reads still go to the same
 * database instances.
 */
package app.database

import app.cache.dao.ContentDao
import app.cache.dao.RecentTagDao
import dao.CommentedContentDao
import dao.CommentsFeedCacheEntityDao
import dao.RepliesFeedDao
import dao.ChatEntityDao
import android.content.Context
import messenger.blockedusers.BlockedUsersStorage
import app.telletix.dao.TelleTixDao
import app.cache.dao.CommentsDao
import app.cache.dao.CoverDao
import dao.ChatDao
import dao.CreativeMediaType
import app.cache.dao.EmailVerificationDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.ExtraElementDao
import app.cache.dao.FeedCacheDao
import dao.FeedFeaturedActivityProvider
import app.cache.dao.FrequencyStateDao
import app.cache.dao.GalleryStateDao
import app.cache.dao.GuestDaoBase
import app.cache.dao.IdsDao
import dao.InstallationPrimaryDao
import dao.JsonContentDao
import app.cache.dao.MyCommentedDao
import app.cache.dao.NewsFeedDao
import dao.Session1PrimaryDao
import dao.Session1Provider
import dao.Session1SecondaryDao
import dao.Session3Gateway
import dao.Session3PrimaryDao
import dao.Session3Service
import dao.Session3TertiaryDao
import dao.TagsFeedDao
import dao.UserProvider
import installation.InstallationProvider
import installation.InstallationSecondary
import mobi.garlavel.orm.db.FeedFeaturedActivityDatabase
import mobi.garlavel.orm.db.InstallationDatabase
import mobi.garlavel.orm.db.UserDatabase
import mobi.garlavel.messenger2.cache.MessengerDatabase
import mobi.garlavel.orm.db.session.SearchSessionDatabase
import mobi.garlavel.orm.db.session.SessionDatabase1
import mobi.garlavel.orm.db.session.SessionDatabase2
import mobi.garlavel.orm.db.session.SessionDatabase3
import explore.recentsearch.RecentSearchDao
import userfeed.UserFeedDao

class DatabaseComponent(private val context: Context) {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads from different threads
     * still run createInstallationDatabase at most once for this component; the other lazy
     * databases below behave the same way.
     */
    private val installationDatabase: InstallationDatabase by lazy { createInstallationDatabase() }

    private val userDatabase: UserDatabase by lazy { createUserDatabase() }

    private val feedFeaturedActivityDatabase: FeedFeaturedActivityDatabase by lazy { createFeedFeaturedActivityDatabase() }

    private val sessionDatabase1: SessionDatabase1 by lazy { createSessionDatabase1() }

    private val sessionDatabase2: SessionDatabase2 by lazy { createSessionDatabase2() }

    private val sessionDatabase3: SessionDatabase3 by lazy { createSessionDatabase3() }

    private val searchSessionDatabase: SearchSessionDatabase by lazy { createSearchSessionDatabase() }

    /**
     * The messenger database is fetched inline instead of through a create helper, and neither
     * clear method touches it.
     */
    private val messengerDatabase: MessengerDatabase by lazy { DatabasesProvider.getMessengerDatabase(context) }

    /**
     * Each property below reads the database named by its prefix (session2 uses sessionDatabase2,
     * user uses userDatabase, and so on). The first read of any of them creates that database.
     * chatDatabase and chatMessages are the exceptions to this naming: both read the messenger
     * database.
     */
    val session2Primary: ExternalSourceDao
        get() = sessionDatabase2.externalSourceDao()

    val session1Primary: Session1PrimaryDao
        get() = sessionDatabase1.session1PrimaryDao()

    val session2Secondary: JsonContentDao
        get() = sessionDatabase2.jsonContentDao()

    val session3Primary: Session3PrimaryDao
        get() = sessionDatabase3.session3PrimaryDao()

    val session2Tertiary: NewsFeedDao
        get() = sessionDatabase2.newsFeedDao()

    val session2Quaternary: MyCommentedDao
        get() = sessionDatabase2.myCommentedDao()

    val session3Secondary: GuestDaoBase
        get() = sessionDatabase3.guestDao()

    val installationPrimary: InstallationPrimaryDao
        get() = installationDatabase.installationPrimaryDao()

    val userPrimary: RecentSearchDao
        get() = userDatabase.recentSearchDao()

    val session1Secondary: Session1SecondaryDao
        get() = sessionDatabase1.session1SecondaryDao()

    val session3Tertiary: Session3TertiaryDao
        get() = sessionDatabase3.session3TertiaryDao()

    val searchSessionPrimary: TagsFeedDao
        get() = searchSessionDatabase.tagsFeedDao()

    val installationSecondary: InstallationSecondary
        get() = installationDatabase.installationSecondary()

    val installationTertiary: IdsDao
        get() = installationDatabase.idsDao()

    val session3Quaternary: BlockedUsersStorage
        get() = sessionDatabase3.blockedUsersStorage()

    val installationQuaternary: CreativeMediaType
        get() = installationDatabase.creativeMediaTypeDao()

    /**
     * Clears the three numbered session databases and then the search session database, in that
     * order. If one call throws, the later databases keep their data. Any of the four that was not
     * yet opened is created here just to be cleared. User, installation, featured-activity and
     * messenger data are left intact.
     */
    fun clearSessions() {
        sessionDatabase1.clearAllTables()
        sessionDatabase2.clearAllTables()
        sessionDatabase3.clearAllTables()
        searchSessionDatabase.clearAllTables()
    }

    /**
     * Touches only userDatabase, so the recent search, user provider, frequency state and recent
     * tag DAOs see empty tables afterwards. Session data is left alone.
     */
    fun clearUserDatabase() {
        userDatabase.clearAllTables()
    }

    val session3Provider: CommentsDao
        get() = sessionDatabase3.commentsDao()

    val session3Gateway: Session3Gateway
        get() = sessionDatabase3.session3Gateway()

    val session3Service: Session3Service
        get() = sessionDatabase3.session3Service()

    val session1Provider: Session1Provider
        get() = sessionDatabase1.session1Provider()

    val userProvider: UserProvider
        get() = userDatabase.userProvider()

    val installationProvider: InstallationProvider
        get() = installationDatabase.installationProvider()

    val installationContentSizes: ContentDao
        get() = installationDatabase.contentDao()

    val session2Provider: EmailVerificationDao
        get() = sessionDatabase2.emailVerificationDao()

    val session3Repository: TelleTixDao
        get() = sessionDatabase3.telleTixDao()

    val session3Cache: UserFeedDao
        get() = sessionDatabase3.userFeedDao()

    val session1Repository: ExtraElementDao
        get() = sessionDatabase1.extraElementDao()

    val session3Store: FeedCacheDao
        get() = sessionDatabase3.feedCacheDao()

    val feedFeaturedActivityProvider: FeedFeaturedActivityProvider
        get() = feedFeaturedActivityDatabase.feedFeaturedActivityProvider()

    val userRepository: FrequencyStateDao
        get() = userDatabase.frequencyStateDao()

    val session2Repository: CoverDao
        get() = sessionDatabase2.coverDao()

    val session2Store: GalleryStateDao
        get() = sessionDatabase2.galleryStateDao()

    /**
     * Messenger DAOs are read as properties of the database object, while every other DAO here
     * comes from a method call.
     */
    val chatDatabase: ChatDao
        get() = messengerDatabase.chatDao

    val chatMessages: ChatEntityDao
        get() = messengerDatabase.messageDao

    val session3CommentsFeeds: CommentsFeedCacheEntityDao
        get() = sessionDatabase3.commentsFeedCacheEntityDao()

    val session3Replies: RepliesFeedDao
        get() = sessionDatabase3.repliesFeedDao()

    val session3CommentedContent: CommentedContentDao
        get() = sessionDatabase3.commentedContentDao()

    val userRecentTags: RecentTagDao
        get() = userDatabase.recentTagDao()

    /**
     * These helpers run only from the lazy initialisers above, so each one runs at most once per
     * DatabaseComponent.
     */
    private fun createInstallationDatabase(): InstallationDatabase {
        return DatabasesProvider.getInstallationDatabase(context)
    }

    private fun createUserDatabase(): UserDatabase {
        return DatabasesProvider.getUserDatabase(context)
    }

    private fun createFeedFeaturedActivityDatabase(): FeedFeaturedActivityDatabase {
        return DatabasesProvider.getFeedFeaturedActivityDatabase(context)
    }

    private fun createSessionDatabase1(): SessionDatabase1 {
        return DatabasesProvider.getSessionDatabase1(context)
    }

    private fun createSessionDatabase2(): SessionDatabase2 {
        return DatabasesProvider.getSessionDatabase2(context)
    }

    private fun createSessionDatabase3(): SessionDatabase3 {
        return DatabasesProvider.getSessionDatabase3(context)
    }

    /**
     * This is the only helper whose provider call does not share its database's name: it calls
     * getSearchDatabase.
     */
    private fun createSearchSessionDatabase(): SearchSessionDatabase {
        return DatabasesProvider.getSearchDatabase(context)
    }
}
