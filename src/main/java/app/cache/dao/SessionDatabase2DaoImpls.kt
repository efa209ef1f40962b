package app.cache.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.RoomJsonConverters
import app.feed.model.CommentedPagingEntity
import app.feed.model.NewsFeedEntity
import dao.JsonContentDao
import gallery.state3.GalleryStateFeed
import gallery.state3.PositionCacheEntity
import gallery.state3.WelraTecLimitsEntry
import io.reactivex.rxjava3.core.Completable
import mobi.garlavel.data.entity.elements.EmailVerificationStateEntity
import mobi.garlavel.data.entity_new.Paging2
import mobi.garlavel.gallery.state.data.entity.GalleryStateEntity
import mobi.garlavel.rest.content.Paging

// The DAO implementations SessionDatabase2_Impl builds, written as Room writes them (the build
// runs no annotation processing), on the tables that SessionDatabase2_Impl creates.

/** The stored e-mail verification state. */
class EmailVerificationStateDaoImpl(private val __db: RoomDatabase) : EmailVerificationDao {

    private val __insertAdapter = object : EntityInsertionAdapter<EmailVerificationStateEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `EmailVerificationStateEntity` (`id`,`stateName`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: EmailVerificationStateEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.stateName)
        }
    }

    override fun getEmailVerificationState(): EmailVerificationStateEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM EmailVerificationStateEntity ORDER BY id DESC LIMIT 1", 0)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            if (!_cursor.moveToFirst()) return null
            return EmailVerificationStateEntity(
                _cursor.getInt(getColumnIndexOrThrow(_cursor, "id")),
                _cursor.getString(getColumnIndexOrThrow(_cursor, "stateName"))
            )
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun insertEmailVerificationState(state: EmailVerificationStateEntity) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertAdapter.insert(state)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/** The news feeds: their item ids as JSON, their paging in four columns. */
class NewsFeedDaoImpl(private val __db: RoomDatabase) : NewsFeedDao {

    private val __converters = RoomJsonConverters()

    private val __insertAdapter = object : EntityInsertionAdapter<NewsFeedEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `NewsFeedEntity` (`id`,`itemsIds`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: NewsFeedEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, __converters.fromLongs(entity.itemsIds)!!)
            bindPaging(statement, 3, entity.pagingEntity)
        }
    }

    override fun load(id: String): NewsFeedEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewsFeedEntity WHERE id = ?", 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            if (!_cursor.moveToFirst()) return null
            return NewsFeedEntity(
                _cursor.getString(getColumnIndexOrThrow(_cursor, "id")),
                readPaging(_cursor),
                __converters.toLongs(_cursor.getString(getColumnIndexOrThrow(_cursor, "itemsIds")))!!
            )
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun save(feed: NewsFeedEntity): Completable = Completable.fromAction {
        __db.beginTransaction()
        try {
            __insertAdapter.insert(feed)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/**
 * The gallery's saved states (SessionDatabase2_Impl builds this class for its GalleryStateDao):
 * item ids and content ids as JSON, the position cache and the feed's paging in their own columns.
 */
class PhoneStateDaoImpl(private val __db: RoomDatabase) : GalleryStateDao() {

    private val __converters = RoomJsonConverters()

    private val __insertAdapter = object : EntityInsertionAdapter<GalleryStateEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `GalleryStateEntity` (`id`,`items`,`currentPosition`,`currentPositionNoAd`,`isAd`,`leftBorder`,`trimedAdCount`,`contentIds`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: GalleryStateEntity) {
            statement.bindString(1, entity.id)
            bindStringOrNull(statement, 2, __converters.fromLongs(entity.items?.toMutableList()))
            val position = entity.positionCache
            statement.bindLong(3, position.currentPosition.toLong())
            statement.bindLong(4, position.currentPositionNoAd.toLong())
            statement.bindLong(5, if (position.isAd) 1L else 0L)
            val limits = position.welraTecLimitsEntry
            if (limits == null) {
                statement.bindNull(6)
                statement.bindNull(7)
            } else {
                statement.bindLong(6, limits.lowerLimit.toLong())
                statement.bindLong(7, limits.upperLimit.toLong())
            }
            bindStringOrNull(statement, 8, __converters.fromStrings(entity.feed?.contentIds))
            bindPaging(statement, 9, entity.feed?.paging)
        }
    }

    private val __deleteStatement = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM GalleryStateEntity WHERE id = ?"
    }

    override fun loadState(id: String): GalleryStateEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM GalleryStateEntity WHERE id = ?", 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            if (!_cursor.moveToFirst()) return null
            val leftBorder = getColumnIndexOrThrow(_cursor, "leftBorder")
            val position = PositionCacheEntity(
                welraTecLimitsEntry = if (_cursor.isNull(leftBorder)) null else WelraTecLimitsEntry().apply {
                    lowerLimit = _cursor.getInt(leftBorder)
                    upperLimit = _cursor.getInt(getColumnIndexOrThrow(_cursor, "trimedAdCount"))
                },
                currentPosition = _cursor.getInt(getColumnIndexOrThrow(_cursor, "currentPosition")),
                currentPositionNoAd = _cursor.getInt(getColumnIndexOrThrow(_cursor, "currentPositionNoAd")),
                isAd = _cursor.getInt(getColumnIndexOrThrow(_cursor, "isAd")) != 0,
            )
            val contentIds = __converters.toStrings(_cursor.getString(getColumnIndexOrThrow(_cursor, "contentIds")))
            return GalleryStateEntity(
                _cursor.getString(getColumnIndexOrThrow(_cursor, "id")),
                position,
                contentIds?.let { GalleryStateFeed(readPaging(_cursor) ?: Paging(), it) },
                __converters.toLongs(_cursor.getString(getColumnIndexOrThrow(_cursor, "items")))
            )
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun insertStates(states: List<GalleryStateEntity>): Completable = Completable.fromAction {
        __db.beginTransaction()
        try {
            __insertAdapter.insert(states)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun deleteState(id: String) {
        __db.assertNotSuspendingTransaction()
        val _stmt = __deleteStatement.acquire()
        _stmt.bindString(1, id)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __deleteStatement.release(_stmt)
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/** External sources: the DAO declares no queries yet. */
class ExternalSourceDaoImpl(private val __db: RoomDatabase) : ExternalSourceDao {
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/** Stored JSON of posts: the DAO declares no queries yet. */
class GarlaVelJsonDaoImpl(private val __db: RoomDatabase) : JsonContentDao {
    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

/** The feed of the user's commented posts: its post ids as JSON, its paging in four columns. */
class MyCommentedDaoImpl(private val __db: RoomDatabase) : MyCommentedDao {

    private val __converters = RoomJsonConverters()

    private val __insertAdapter = object : EntityInsertionAdapter<CommentedPagingEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `MyCommentedEntity` (`id`,`itemsIds`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: CommentedPagingEntity) {
            statement.bindString(1, entity.id)
            statement.bindString(2, __converters.fromStrings(entity.itemsIds)!!)
            val paging = entity.pagingEntity
            statement.bindLong(3, if (paging.hasPrev) 1L else 0L)
            statement.bindLong(4, if (paging.hasNext) 1L else 0L)
            bindStringOrNull(statement, 5, paging.cursors.next)
            bindStringOrNull(statement, 6, paging.cursors.prev)
        }
    }

    override fun load(id: String): CommentedPagingEntity? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyCommentedEntity WHERE id = ?", 1)
        _statement.bindString(1, id)
        __db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            if (!_cursor.moveToFirst()) return null
            val paging = Paging2().apply {
                hasPrev = _cursor.getInt(getColumnIndexOrThrow(_cursor, "hasPrev")) != 0
                hasNext = _cursor.getInt(getColumnIndexOrThrow(_cursor, "hasNext")) != 0
                cursors.next = _cursor.getString(getColumnIndexOrThrow(_cursor, "next"))
                cursors.prev = _cursor.getString(getColumnIndexOrThrow(_cursor, "prev"))
            }
            return CommentedPagingEntity(
                _cursor.getString(getColumnIndexOrThrow(_cursor, "id")),
                paging,
                __converters.toStrings(_cursor.getString(getColumnIndexOrThrow(_cursor, "itemsIds")))!!.toMutableList()
            )
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    override fun save(entity: CommentedPagingEntity): Completable = Completable.fromAction {
        __db.beginTransaction()
        try {
            __insertAdapter.insert(entity)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}

private fun bindStringOrNull(statement: SupportSQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindString(index, value)
}

/** hasPrev, hasNext, next and prev from [index] on; all NULL for a missing paging. */
private fun bindPaging(statement: SupportSQLiteStatement, index: Int, paging: Paging?) {
    if (paging == null) {
        for (i in index until index + 4) statement.bindNull(i)
        return
    }
    statement.bindLong(index, if (paging.hasPrev) 1L else 0L)
    statement.bindLong(index + 1, if (paging.hasNext) 1L else 0L)
    bindStringOrNull(statement, index + 2, paging.next)
    bindStringOrNull(statement, index + 3, paging.prev)
}

/** The paging of a row, or null when its hasPrev and hasNext columns are NULL. */
private fun readPaging(cursor: Cursor): Paging? {
    val hasPrev = getColumnIndexOrThrow(cursor, "hasPrev")
    val hasNext = getColumnIndexOrThrow(cursor, "hasNext")
    if (cursor.isNull(hasPrev) && cursor.isNull(hasNext)) return null
    return Paging().apply {
        this.hasPrev = cursor.getInt(hasPrev) != 0
        this.hasNext = cursor.getInt(hasNext) != 0
        cursors.next = cursor.getString(getColumnIndexOrThrow(cursor, "next"))
        cursors.prev = cursor.getString(getColumnIndexOrThrow(cursor, "prev"))
    }
}
