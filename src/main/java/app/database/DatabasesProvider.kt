/*
 * Builds each Room database of the app at most once and keeps it in a field of this singleton, so
 * later calls get the same instance. Every getter passes the application context, sends queries
 * and transactions to DirectExecutor, falls back to destructive migration and allows main-thread
 * queries. getDatabases starts six of these getters concurrently inside one coroutineScope and
 * wraps each result with suspendRunCatching. It can also clear the four session and search
 * databases. The debug-log, featured-activity and messenger databases open only when their own
 * getters are called.
 */
package app.database

import android.content.Context
import app.ads.DirectExecutor
import app.util2.suspendRunCatching
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import mobi.garlavel.debugpanel.logs.model.db.DebugLogsDatabase
import mobi.garlavel.messenger2.cache.MessengerDatabase
import mobi.garlavel.orm.db.FeedFeaturedActivityDatabase
import mobi.garlavel.orm.db.InstallationDatabase
import mobi.garlavel.orm.db.UserDatabase
import mobi.garlavel.orm.db.session.SearchSessionDatabase
import mobi.garlavel.orm.db.session.SessionDatabase1
import mobi.garlavel.orm.db.session.SessionDatabase2
import mobi.garlavel.orm.db.session.SessionDatabase3
import androidx.room.Room
import androidx.room.RoomDatabase

object DatabasesProvider {
    /**
     * Each field stays null until its getter first builds the database. It then holds that
     * instance; no code here sets a field back to null.
     */
    private var installationDatabase: InstallationDatabase? = null
    private var userDatabase: UserDatabase? = null
    private var sessionDatabase1: SessionDatabase1? = null
    private var sessionDatabase2: SessionDatabase2? = null
    private var sessionDatabase3: SessionDatabase3? = null
    private var searchDatabase: SearchSessionDatabase? = null
    private var debugLogsDatabase: DebugLogsDatabase? = null
    private var feedFeaturedActivityDatabase: FeedFeaturedActivityDatabase? = null
    private var messengerDatabase: MessengerDatabase? = null

    // Opens the databases in parallel; the session and search databases are cleared when shouldClear is set.
    suspend fun getDatabases(
        context: Context,
        shouldClear: Boolean = true
    ): Collection<Deferred<Result<RoomDatabase>>> = coroutineScope {
        // coroutineScope returns only after every async child finishes, so the returned Deferreds
        // are already complete and awaiting them does not suspend. The set holds six distinct
        // Deferred objects, one per database.
        setOf(
            async { suspendRunCatching { getInstallationDatabase(context) } },
            async { suspendRunCatching { getUserDatabase(context) } },
            async { suspendRunCatching { getSessionDatabase1(context).applyClear(shouldClear) } },
            async { suspendRunCatching { getSessionDatabase2(context).applyClear(shouldClear) } },
            async { suspendRunCatching { getSessionDatabase3(context).applyClear(shouldClear) } },
            async { suspendRunCatching { getSearchDatabase(context).applyClear(shouldClear) } },
        )
    }

    /**
     * Returns the receiver unchanged via apply, so callers chain it after a getter. When
     * shouldClear is false it does nothing and the existing rows remain.
     */
    private fun RoomDatabase.applyClear(shouldClear: Boolean) = apply {
        if (shouldClear) {
            // clearAllTables empties every table of this database but keeps its schema.
            runInTransaction { clearAllTables() }
        }
    }

    /**
     * Returns the cached instance if present; otherwise it builds one and stores it in the field
     * through also. applicationContext keeps the long-lived singleton from holding an Activity.
     * With fallbackToDestructiveMigration, a schema version change without a matching migration
     * drops and recreates the tables, and their data is lost. The file name "common_database"
     * differs from the class name, so changing this string opens a different, empty file.
     */
    fun getInstallationDatabase(context: Context) =
        installationDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            InstallationDatabase::class.java,
            "common_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { installationDatabase = it }

    /**
     * Same build-and-cache pattern, stored in "user_database". getDatabases never clears it.
     */
    fun getUserDatabase(context: Context) =
        userDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            UserDatabase::class.java,
            "user_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { userDatabase = it }

    /**
     * The first of three session databases, each with its own file. getDatabases clears each one
     * when shouldClear is true, which is its default.
     */
    fun getSessionDatabase1(context: Context) =
        sessionDatabase1 ?: Room.databaseBuilder(
            context.applicationContext,
            SessionDatabase1::class.java,
            "session_database_1"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { sessionDatabase1 = it }

    fun getSessionDatabase2(context: Context) =
        sessionDatabase2 ?: Room.databaseBuilder(
            context.applicationContext,
            SessionDatabase2::class.java,
            "session_database_2"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { sessionDatabase2 = it }

    /**
     * With shouldClear left at its default, this database's data does not outlive a getDatabases
     * call.
     */
    fun getSessionDatabase3(context: Context) =
        sessionDatabase3 ?: Room.databaseBuilder(
            context.applicationContext,
            SessionDatabase3::class.java,
            "session_database_3"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { sessionDatabase3 = it }

    /**
     * Kept in "search_database". getDatabases clears it together with the session databases.
     */
    fun getSearchDatabase(context: Context) =
        searchDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            SearchSessionDatabase::class.java,
            "search_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { searchDatabase = it }

    /**
     * Not part of getDatabases, so it is never cleared there and opens only on a direct call.
     */
    fun getDebugLogsDatabase(context: Context) =
        debugLogsDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            DebugLogsDatabase::class.java,
            "debug_logs_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { debugLogsDatabase = it }

    /**
     * Uses the same build-and-cache steps as the expression-bodied getters, but with a block body
     * and an explicit return type.
     */
    fun getFeedFeaturedActivityDatabase(context: Context): FeedFeaturedActivityDatabase {
        return feedFeaturedActivityDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            FeedFeaturedActivityDatabase::class.java,
            "feed_featured_activity_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { feedFeaturedActivityDatabase = it }
    }

    /**
     * The messenger's cached chats and messages ("messenger_database"); like the featured-activity
     * database it opens on first use, never in getDatabases.
     */
    fun getMessengerDatabase(context: Context): MessengerDatabase {
        // The field is assigned only after build() returns, so an exception while building leaves
        // it null and the next call tries again.
        return messengerDatabase ?: Room.databaseBuilder(
            context.applicationContext,
            MessengerDatabase::class.java,
            "messenger_database"
        )
            .setQueryExecutor(DirectExecutor)
            .setTransactionExecutor(DirectExecutor)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
            .also { messengerDatabase = it }
    }
}
