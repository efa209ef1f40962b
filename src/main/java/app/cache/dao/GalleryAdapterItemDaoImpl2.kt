/*
 * Maps GalleryAdapterItemEntity rows to and from SQLite through Room. insertItems hands the whole
 * list to an insertion adapter inside one transaction, deleteByIds builds an IN query sized to the
 * id list, and getItemById reads at most one row into a new entity, column by column. The
 * insertion adapter and getItemById use the same eleven columns, with Boolean fields stored as 1,
 * 0 or NULL, so a written row reads back with the same field values.
 */
package app.cache.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.gallery2.GalleryAdapterItemEntity

/**
 * Every operation works on the RoomDatabase passed in; the only other state is the insertion
 * adapter built from that database.
 */
public class GalleryAdapterItemDaoImpl2(
    private val __db: RoomDatabase
) : GalleryAdapterItemDao {
    /**
     * Created once in init and reused by every insertItems call.
     */
    private val __galleryAdapterItemInsertAdapter: GalleryAdapterItemInsertAdapter

    init {
        this.__galleryAdapterItemInsertAdapter = GalleryAdapterItemInsertAdapter(__db)
    }

    public override fun insertItems(items: List<GalleryAdapterItemEntity>): Unit {
        // Checked first, so a call made from inside a suspending transaction fails before any
        // statement runs.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // All rows are written under one transaction; setTransactionSuccessful is reached only
            // when insert returns normally, so an exception on any row makes endTransaction roll
            // back the rows already written in this call.
            __galleryAdapterItemInsertAdapter.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            // Runs on success and failure alike, so the transaction begun above is always closed.
            __db.endTransaction()
        }
    }

    /**
     * The statement is built and bound before beginTransaction(), so only its execution sits inside
     * the transaction.
     */
    public override fun deleteByIds(ids: List<Long>): Unit {
        __db.assertNotSuspendingTransaction()
        // With ids = [4, 9] the SQL becomes DELETE ... WHERE id IN (?,?), and the loop binds 4 at
        // index 1 and 9 at index 2; an empty list yields IN () with nothing bound.
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM GalleryAdapterItemEntity WHERE id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
        // Bind indexes start at 1 and follow list order, so each value lines up with the
        // placeholder appended for the same element.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        __db.beginTransaction()
        try {
            // A duplicate id only adds a second placeholder for the same value; the matching row
            // is still removed once.
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns null when no row has the given id; LIMIT 1 keeps the cursor to at most one row,
     * which moveToFirst then reads.
     */
    public override fun getItemById(id: Long): GalleryAdapterItemEntity? {
        val _sql: String = "SELECT * FROM GalleryAdapterItemEntity WHERE id = ? LIMIT 1"
        // Taken from Room's shared statement pool with room for one argument; it must be handed
        // back through release() in the finally block below.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindLong(_argIndex, id)
        __db.assertNotSuspendingTransaction()
        // Unlike the tag feed read, this query is not wrapped in a transaction. The finally block still
        // closes the cursor and releases the statement.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
            // Columns are looked up by name, so a missing column throws here before any row is
            // read, and the order of columns in the table does not affect the result.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfContentId: Int = getColumnIndexOrThrow(_cursor, "contentId")
            val _cursorIndexOfExtraType: Int = getColumnIndexOrThrow(_cursor, "extraType")
            val _cursorIndexOfExtraElementType: Int =
                    getColumnIndexOrThrow(_cursor, "extraElementType")
            val _cursorIndexOfFeaturedShowedAt: Int =
                    getColumnIndexOrThrow(_cursor, "featuredShowedAt")
            val _cursorIndexOfAdPosition: Int = getColumnIndexOrThrow(_cursor, "adPosition")
            val _cursorIndexOfIsSmiled: Int = getColumnIndexOrThrow(_cursor, "isSmiled")
            val _cursorIndexOfIsUnsmiled: Int = getColumnIndexOrThrow(_cursor, "isUnsmiled")
            val _cursorIndexOfReport: Int = getColumnIndexOrThrow(_cursor, "report")
            val _cursorIndexOfReportType: Int = getColumnIndexOrThrow(_cursor, "reportType")
            val _result: GalleryAdapterItemEntity?
            if (_cursor.moveToFirst()) {
                // id is read without a null check because the entity takes a non-null Long; every
                // other column goes through isNull first, so SQL NULL becomes a Kotlin null rather
                // than a default value.
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpType: String?
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType)
                }
                val _tmpContentId: String?
                if (_cursor.isNull(_cursorIndexOfContentId)) {
                    _tmpContentId = null
                } else {
                    _tmpContentId = _cursor.getString(_cursorIndexOfContentId)
                }
                val _tmpExtraType: String?
                if (_cursor.isNull(_cursorIndexOfExtraType)) {
                    _tmpExtraType = null
                } else {
                    _tmpExtraType = _cursor.getString(_cursorIndexOfExtraType)
                }
                val _tmpExtraElementType: String?
                if (_cursor.isNull(_cursorIndexOfExtraElementType)) {
                    _tmpExtraElementType = null
                } else {
                    _tmpExtraElementType = _cursor.getString(_cursorIndexOfExtraElementType)
                }
                val _tmpFeaturedShowedAt: Long?
                if (_cursor.isNull(_cursorIndexOfFeaturedShowedAt)) {
                    _tmpFeaturedShowedAt = null
                } else {
                    _tmpFeaturedShowedAt = _cursor.getLong(_cursorIndexOfFeaturedShowedAt)
                }
                val _tmpAdPosition: Int?
                if (_cursor.isNull(_cursorIndexOfAdPosition)) {
                    _tmpAdPosition = null
                } else {
                    _tmpAdPosition = _cursor.getInt(_cursorIndexOfAdPosition)
                }
                // Booleans are stored as integers: NULL stays null, 0 gives false and any other
                // value gives true, so a stored 2 also reads as true.
                val _tmpIsSmiled: Boolean?
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfIsSmiled)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsSmiled)
                }
                if (_tmp == null) {
                    _tmpIsSmiled = null
                } else {
                    _tmpIsSmiled = _tmp != 0
                }
                val _tmpIsUnsmiled: Boolean?
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfIsUnsmiled)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnsmiled)
                }
                if (_tmp_1 == null) {
                    _tmpIsUnsmiled = null
                } else {
                    _tmpIsUnsmiled = _tmp_1 != 0
                }
                val _tmpReport: String?
                if (_cursor.isNull(_cursorIndexOfReport)) {
                    _tmpReport = null
                } else {
                    _tmpReport = _cursor.getString(_cursorIndexOfReport)
                }
                val _tmpReportType: String?
                if (_cursor.isNull(_cursorIndexOfReportType)) {
                    _tmpReportType = null
                } else {
                    _tmpReportType = _cursor.getString(_cursorIndexOfReportType)
                }
                // Arguments follow the constructor's parameter order, which matches the columns
                // looked up above; swapping two String arguments would still compile but would mix
                // up the fields.
                _result = GalleryAdapterItemEntity(_tmpId,_tmpType,_tmpContentId,_tmpExtraType,_tmpExtraElementType,_tmpFeaturedShowedAt,_tmpAdPosition,_tmpIsSmiled,_tmpIsUnsmiled,_tmpReport,_tmpReportType)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed before the statement goes back to the pool, on both the row and
            // the no-row path.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Supplies the SQL and the per-entity binding for insertItems; because of INSERT OR REPLACE, a
     * row whose id already exists is replaced with all eleven new values.
     */
    internal class GalleryAdapterItemInsertAdapter(
        db: RoomDatabase
    ) : EntityInsertionAdapter<GalleryAdapterItemEntity>(db) {
        /**
         * Column positions 1 to 11 in this SQL must match the bind indexes in bind(). Adding a column
         * means changing both.
         */
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GalleryAdapterItemEntity` (`id`,`type`,`contentId`,`extraType`,`extraElementType`,`featuredShowedAt`,`adPosition`,`isSmiled`,`isUnsmiled`,`report`,`reportType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Each nullable field gets bindNull when null and its value otherwise, so a stored NULL
         * reads back as null in getItemById.
         */
        protected override fun bind(statement: SupportSQLiteStatement, entity: GalleryAdapterItemEntity) {
            statement.bindLong(1, entity.id)
            if (entity.type == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, entity.type)
            }
            if (entity.contentId == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.contentId!!)
            }
            if (entity.extraType == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.extraType)
            }
            if (entity.extraElementType == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.extraElementType!!)
            }
            if (entity.featuredShowedAt == null) {
                statement.bindNull(6)
            } else {
                statement.bindLong(6, entity.featuredShowedAt)
            }
            if (entity.adPosition == null) {
                statement.bindNull(7)
            } else {
                // The Int is widened to Long for bindLong; getItemById narrows it back with
                // getInt.
                statement.bindLong(7, entity.adPosition!!.toLong())
            }
            // Booleans become 1 or 0 and null stays NULL, the inverse of the mapping in
            // getItemById; for example, isSmiled = false binds 0 at index 8.
            val _tmp: Int?
            if (entity.isSmiled != null) {
                _tmp = if (entity.isSmiled!!) 1 else 0
            } else {
                _tmp = null
            }
            if (_tmp == null) {
                statement.bindNull(8)
            } else {
                statement.bindLong(8, _tmp.toLong())
            }
            val _tmp_1: Int?
            if (entity.isUnsmiled != null) {
                _tmp_1 = if (entity.isUnsmiled!!) 1 else 0
            } else {
                _tmp_1 = null
            }
            if (_tmp_1 == null) {
                statement.bindNull(9)
            } else {
                statement.bindLong(9, _tmp_1.toLong())
            }
            if (entity.report == null) {
                statement.bindNull(10)
            } else {
                statement.bindString(10, entity.report!!)
            }
            if (entity.reportType == null) {
                statement.bindNull(11)
            } else {
                statement.bindString(11, entity.reportType!!)
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list, since the mappings above use no converter classes.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList<Nothing>()
    }
}
