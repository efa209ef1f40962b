package app.cache.dao

import android.database.Cursor
import app.gallery2.GalleryAdapterItemEntity

/**
 * Inserts, deletes by id and reads single GalleryAdapterItemEntity rows.
 */
public class GalleryAdapterItemDaoImpl2(
    private val __db: u7.r_2
) : GalleryAdapterItemDao {
    private val __galleryAdapterItemInsertAdapter: GalleryAdapterItemInsertAdapter

    init {
        this.__galleryAdapterItemInsertAdapter = GalleryAdapterItemInsertAdapter(__db)
    }

    public override fun insertItems(items: List<GalleryAdapterItemEntity>): Unit {
        __db.d()
        __db.e()
        try {
            __galleryAdapterItemInsertAdapter.j(items)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * The statement is built and bound before e(), so only its execution sits inside the
     * e()/F()/j() bracket.
     */
    public override fun deleteByIds(ids: List<Long>): Unit {
        __db.d()
        val _stringBuilder: StringBuilder = w7.e_2.b()
        _stringBuilder.append("DELETE FROM GalleryAdapterItemEntity WHERE id IN (")
        val _inputSize: Int = ids.size
        w7.e_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: z7.k_2 = __db.g(_sql)
        var _argIndex: Int = 1
        // Ids are bound from index 1 in list order. A duplicate id just binds the same value
        // twice.
        for (_item: Long in ids) {
            _stmt.w(_argIndex, _item)
            _argIndex++
        }
        __db.e()
        try {
            _stmt.D()
            __db.F()
        } finally {
            __db.j()
        }
    }

    public override fun getItemById(id: Long): GalleryAdapterItemEntity? {
        // LIMIT 1 together with moveToFirst means at most one row is ever read.
        val _sql: String = "SELECT * FROM GalleryAdapterItemEntity WHERE id = ? LIMIT 1"
        val _statement: u7.u_2 = u7.u_2.j.a(_sql, 1)
        var _argIndex: Int = 1
        _statement.w(_argIndex, id)
        __db.d()
        // Unlike the tag feed read, this query is not wrapped in e()/j(). The finally block still
        // closes the cursor and releases the statement.
        val _cursor: Cursor = w7.b_2.b(__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = w7.a_2.d(_cursor, "id")
            val _cursorIndexOfType: Int = w7.a_2.d(_cursor, "type")
            val _cursorIndexOfContentId: Int = w7.a_2.d(_cursor, "contentId")
            val _cursorIndexOfExtraType: Int = w7.a_2.d(_cursor, "extraType")
            val _cursorIndexOfExtraElementType: Int =
                    w7.a_2.d(_cursor, "extraElementType")
            val _cursorIndexOfFeaturedShowedAt: Int =
                    w7.a_2.d(_cursor, "featuredShowedAt")
            val _cursorIndexOfAdPosition: Int = w7.a_2.d(_cursor, "adPosition")
            val _cursorIndexOfIsSmiled: Int = w7.a_2.d(_cursor, "isSmiled")
            val _cursorIndexOfIsUnsmiled: Int = w7.a_2.d(_cursor, "isUnsmiled")
            val _cursorIndexOfReport: Int = w7.a_2.d(_cursor, "report")
            val _cursorIndexOfReportType: Int = w7.a_2.d(_cursor, "reportType")
            val _result: GalleryAdapterItemEntity?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                // Every column except id is nullable. isNull is checked first because Cursor
                // getters do not return null for a NULL column.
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
                // Reads a three-state Boolean: NULL stays null, 0 becomes false, and any other
                // value becomes true. This mirrors the write path for column 8.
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
                // The arguments follow the constructor's parameter order, which matches the column
                // list in the insert SQL.
                _result = GalleryAdapterItemEntity(_tmpId,_tmpType,_tmpContentId,_tmpExtraType,_tmpExtraElementType,_tmpFeaturedShowedAt,_tmpAdPosition,_tmpIsSmiled,_tmpIsUnsmiled,_tmpReport,_tmpReportType)
            } else {
                // When no row has this id, the result is null.
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    internal class GalleryAdapterItemInsertAdapter(
        db: u7.r_2
    ) : u7.j_2<GalleryAdapterItemEntity>(db) {
        /**
         * Column positions 1 to 11 in this SQL must match the bind indexes in i(). Adding a column
         * means changing both.
         */
        protected override fun e(): String = "INSERT OR REPLACE INTO `GalleryAdapterItemEntity` (`id`,`type`,`contentId`,`extraType`,`extraElementType`,`featuredShowedAt`,`adPosition`,`isSmiled`,`isUnsmiled`,`report`,`reportType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun i(statement: z7.k_2, entity: GalleryAdapterItemEntity) {
            statement.w(1, entity.id)
            if (entity.type == null) {
                statement.W(2)
            } else {
                statement.u(2, entity.type)
            }
            if (entity.contentId == null) {
                statement.W(3)
            } else {
                statement.u(3, entity.contentId)
            }
            if (entity.extraType == null) {
                statement.W(4)
            } else {
                statement.u(4, entity.extraType)
            }
            if (entity.extraElementType == null) {
                statement.W(5)
            } else {
                statement.u(5, entity.extraElementType)
            }
            if (entity.featuredShowedAt == null) {
                statement.W(6)
            } else {
                // Nullable Long and Int values are bound as integers, and a null becomes a NULL
                // column.
                statement.w(6, entity.featuredShowedAt)
            }
            if (entity.adPosition == null) {
                statement.W(7)
            } else {
                // adPosition is widened from Int to Long for binding. The read path narrows it
                // back with getInt.
                statement.w(7, entity.adPosition.toLong())
            }
            val _tmp: Int?
            if (entity.isSmiled != null) {
                _tmp = if (entity.isSmiled) 1 else 0
            } else {
                _tmp = null
            }
            if (_tmp == null) {
                statement.W(8)
            } else {
                statement.w(8, _tmp.toLong())
            }
            val _tmp_1: Int?
            if (entity.isUnsmiled != null) {
                _tmp_1 = if (entity.isUnsmiled) 1 else 0
            } else {
                _tmp_1 = null
            }
            if (_tmp_1 == null) {
                statement.W(9)
            } else {
                statement.w(9, _tmp_1.toLong())
            }
            if (entity.report == null) {
                statement.W(10)
            } else {
                statement.u(10, entity.report)
            }
            if (entity.reportType == null) {
                statement.W(11)
            } else {
                statement.u(11, entity.reportType)
            }
        }
    }

    public companion object {
        /**
         * No type converters are used, since every column maps directly.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList<Nothing>()
    }
}
