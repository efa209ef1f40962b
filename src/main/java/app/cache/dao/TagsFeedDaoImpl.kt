/*
 * Reads a TagInfoEntity row together with its TagEntity rows, and writes both kinds of row.
 * getTagsFeedWithTags collects the matching ids as keys of a map of empty lists, fillTagsByFeedId
 * fills those lists with one IN query, and the result pairs the first info row with its list. Each
 * public method runs its body in a try whose finally calls __db.j(), calling __db.F() only after
 * the body finishes without throwing.
 */
package app.cache.dao

import android.database.Cursor
import app.paging.Paging2
import app.paging.PagingCursors
import mobi.garlavel.data.entity.TagEntity
import mobi.garlavel.data.entity.TagInfoEntity
import mobi.garlavel.data.entity.TagsFeedWithTags

public class TagsFeedDaoImpl(
    private val __db: u7.r_2
) : TagsFeedDao() {
    /**
     * Built once in init from the same __db and reused by insertTags, as __tagInfoInsertAdapter is
     * by insertTagInfo.
     */
    private val __tagInsertAdapter: TagInsertAdapter

    private val __tagInfoInsertAdapter: TagInfoInsertAdapter

    init {
        this.__tagInsertAdapter = TagInsertAdapter(__db)
        this.__tagInfoInsertAdapter = TagInfoInsertAdapter(__db)
    }

    /**
     * Returns null when no TagInfoEntity row has the id; when no TagEntity row carries that
     * feedId, the tag list is empty, not null.
     */
    public override fun getTagsFeedWithTags(id: String): TagsFeedWithTags? {
        val _sql: String = "SELECT * FROM TagInfoEntity WHERE id = ?"
        val _statement: u7.u_2 = u7.u_2.j.a(_sql, 1)
        var _argIndex: Int = 1
        _statement.u(_argIndex, id)
        __db.d()
        __db.e()
        try {
            val _cursor: Cursor = w7.b_2.b(__db, _statement, true, null)
            try {
                val _cursorIndexOfId: Int = w7.a_2.d(_cursor, "id")
                val _cursorIndexOfHasPrev: Int = w7.a_2.d(_cursor, "hasPrev")
                val _cursorIndexOfHasNext: Int = w7.a_2.d(_cursor, "hasNext")
                val _cursorIndexOfNext: Int = w7.a_2.d(_cursor, "next")
                val _cursorIndexOfPrev: Int = w7.a_2.d(_cursor, "prev")
                val _collectionTags: androidx.collection.a_2<String, ArrayList<TagEntity>> =
                    androidx.collection.a_2<String, ArrayList<TagEntity>>()
                // A first full pass registers one empty list per distinct id, so a single query
                // can fill them all and duplicate ids share one list.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
                    if (!_collectionTags.containsKey(_tmpKey)) {
                        _collectionTags.put(_tmpKey, ArrayList<TagEntity>())
                    }
                }
                _cursor.moveToPosition(-1)
                fillTagsByFeedId(_collectionTags)
                // Only the first row becomes the result; any later rows served only as keys.
                val _result: TagsFeedWithTags?
                if (_cursor.moveToFirst()) {
                    val _item: TagInfoEntity
                    val _tmpId: String = _cursor.getString(_cursorIndexOfId)
                    // Cursors are null only when both next and prev are NULL; with next = "n1" and
                    // prev NULL, the result is a PagingCursors with next "n1" and prev null.
                    val _tmpPaging_cursors: PagingCursors?
                    if (_cursor.isNull(_cursorIndexOfNext) &&
                        _cursor.isNull(_cursorIndexOfPrev)) {
                        _tmpPaging_cursors = null
                    } else {
                        _tmpPaging_cursors = PagingCursors()
                        val _tmpPaging_cursors_next: String?
                        if (_cursor.isNull(_cursorIndexOfNext)) {
                            _tmpPaging_cursors_next = null
                        } else {
                            _tmpPaging_cursors_next = _cursor.getString(_cursorIndexOfNext)
                        }
                        _tmpPaging_cursors.next = _tmpPaging_cursors_next
                        val _tmpPaging_cursors_prev: String?
                        if (_cursor.isNull(_cursorIndexOfPrev)) {
                            _tmpPaging_cursors_prev = null
                        } else {
                            _tmpPaging_cursors_prev = _cursor.getString(_cursorIndexOfPrev)
                        }
                        _tmpPaging_cursors.prev = _tmpPaging_cursors_prev
                    }
                    val _tmpPaging: Paging2 = Paging2()
                    _tmpPaging.hasPrev = _cursor.getInt(_cursorIndexOfHasPrev) != 0
                    _tmpPaging.hasNext = _cursor.getInt(_cursorIndexOfHasNext) != 0
                    _tmpPaging.cursors = _tmpPaging_cursors
                    _item = TagInfoEntity(_tmpId,_tmpPaging)
                    val _tmpTagsCollection: ArrayList<TagEntity>
                    val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
                    // getValue cannot miss, because this id was added as a key in the first pass;
                    // the list is the one fillTagsByFeedId filled.
                    _tmpTagsCollection = _collectionTags.getValue(_tmpKey_1)
                    _result = TagsFeedWithTags(_item,_tmpTagsCollection)
                } else {
                    _result = null
                }
                __db.F()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.j()
        }
    }

    public override fun insertTags(tags: List<TagEntity>): Unit {
        __db.d()
        __db.e()
        try {
            __tagInsertAdapter.j(tags)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * The inherited insertTagsFeed runs inside the try, so __db.F() follows it only when it
     * returns normally, and __db.j() follows it in every case.
     */
    public override fun insertTagsFeed(tagsFeed: TagsFeedWithTags): Unit {
        __db.e()
        try {
            super.insertTagsFeed(tagsFeed)
            __db.F()
        } finally {
            __db.j()
        }
    }

    public override fun insertTagInfo(tagsInfoEntity: TagInfoEntity): Unit {
        __db.d()
        __db.e()
        try {
            __tagInfoInsertAdapter.k(tagsInfoEntity)
            __db.F()
        } finally {
            __db.j()
        }
    }

    /**
     * Fills the lists in _map in place; keys with no matching TagEntity row keep their empty list.
     */
    private fun fillTagsByFeedId(_map: androidx.collection.a_2<String, ArrayList<TagEntity>>): Unit {
        val __mapKeySet: MutableSet<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for a single query: fetch them in chunks
        if (_map.size > 999) {
            // Each chunk is a smaller map passed back into this method, so it takes the query path
            // below.
            w7.d_2.a(_map, true) { _tmpMap ->
                fillTagsByFeedId(_tmpMap)
                Unit
            }
            return
        }
        val _stringBuilder: StringBuilder = w7.e_2.b()
        _stringBuilder.append("SELECT `tag`,`uses`,`feedId` FROM `TagEntity` WHERE `feedId` IN (")
        // _inputSize and _argCount both equal the number of keys; with three keys, the loop below
        // passes them at indexes 1, 2 and 3 in key-set order.
        val _inputSize: Int = __mapKeySet.size
        w7.e_2.a(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: u7.u_2 = u7.u_2.j.a(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.u(_argIndex, _item)
            _argIndex++
        }
        val _cursor: Cursor = w7.b_2.b(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = w7.a_2.c(_cursor, "feedId")
            // When the feedId index comes back as -1, the method returns and every list stays
            // empty.
            if (_itemKeyIndex == -1) {
                return
            }
            // These positions follow the column order of the SELECT text above (tag, uses,
            // feedId), so changing that order means changing them too.
            val _cursorIndexOfTag: Int = 0
            val _cursorIndexOfUses: Int = 1
            val _cursorIndexOfFeedId: Int = 2
            while (_cursor.moveToNext()) {
                val _tmpKey_1: String = _cursor.getString(_itemKeyIndex)
                // Rows whose feedId is not a key in _map are skipped, so no tag lands in another
                // id's list.
                val _tmpRelation: ArrayList<TagEntity>? = _map[_tmpKey_1]
                if (_tmpRelation != null) {
                    val _item_1: TagEntity
                    val _tmpTag: String = _cursor.getString(_cursorIndexOfTag)
                    val _tmpUses: Int
                    _tmpUses = _cursor.getInt(_cursorIndexOfUses)
                    val _tmpFeedId: String = _cursor.getString(_cursorIndexOfFeedId)
                    _item_1 = TagEntity(_tmpTag,_tmpUses,_tmpFeedId)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    internal class TagInsertAdapter(
        db: u7.r_2
    ) : u7.j_2<TagEntity>(db) {
        protected override fun e(): String = "INSERT OR REPLACE INTO `TagEntity` (`tag`,`uses`,`feedId`) VALUES (?,?,?)"

        /**
         * Indexes 1 to 3 follow the column list in e(); uses is widened from Int to Long.
         */
        protected override fun i(statement: z7.k_2, entity: TagEntity) {
            statement.u(1, entity.tag)
            statement.w(2, entity.uses.toLong())
            statement.u(3, entity.feedId)
        }
    }

    /**
     * Flattens the paging flags and cursors into the five columns that getTagsFeedWithTags reads
     * back.
     */
    internal class TagInfoInsertAdapter(
        db: u7.r_2
    ) : u7.j_2<TagInfoEntity>(db) {
        protected override fun e(): String = "INSERT OR REPLACE INTO `TagInfoEntity` (`id`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?)"

        protected override fun i(statement: z7.k_2, entity: TagInfoEntity) {
            statement.u(1, entity.id)
            val _tmp: Int
            // true is passed as 1 and false as 0, which the reader turns back with != 0.
            _tmp = if (entity.paging.hasPrev) {
                1
            } else {
                0
            }
            statement.w(2, _tmp.toLong())
            val _tmp_1: Int
            _tmp_1 = if (entity.paging.hasNext) {
                1
            } else {
                0
            }
            statement.w(3, _tmp_1.toLong())
            // A null cursors object goes through W(4) and W(5), the same calls as a cursors object
            // whose next and prev are both null, so both cases are stored identically.
            val _tmpCursors: PagingCursors? = entity.paging.cursors
            if (_tmpCursors != null) {
                val _tmpNext: String? = _tmpCursors.next
                if (_tmpNext == null) {
                    statement.W(4)
                } else {
                    statement.u(4, _tmpNext)
                }
                val _tmpPrev: String? = _tmpCursors.prev
                if (_tmpPrev == null) {
                    statement.W(5)
                } else {
                    statement.u(5, _tmpPrev)
                }
            } else {
                statement.W(4)
                statement.W(5)
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<Class<*>> = emptyList<Nothing>()
    }
}
