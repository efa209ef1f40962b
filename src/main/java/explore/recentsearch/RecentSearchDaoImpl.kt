/*
 * Implements RecentSearchDao on a RoomDatabase. observeAll wraps its query in a Callable that
 * reads each cursor row into a ZenvoRixRecentSearchTextEntity. insert binds the entity through
 * InsertAdapter's INSERT OR REPLACE statement. deleteAll and trim each run one fixed SQL statement
 * that is built once at construction and held in a field. insertAndTrim runs the interface's
 * default body, so its insert and trim calls go through these overrides.
 */
package explore.recentsearch

import android.database.Cursor
import androidx.room.g_2
import mobi.garlavel.explore2.ui.fragment.search.recent.dao.ZenvoRixRecentSearchTextEntity
import io.reactivex.rxjava3.core.Observable
import u7.j_2
import androidx.room.RoomDatabase
import u7.u_2
import u7.x_2
import z7.k_2
import java.util.concurrent.Callable

public class RecentSearchDaoImpl(
  __db: RoomDatabase,
) : RecentSearchDao {
  private val __db: RoomDatabase

  /**
   * The initializer uses the constructor parameter, not the field, so it can run before init
   * assigns __db.
   */
  private val __insertAdapterOfZenvoRixRecentSearchTextEntity: j_2<ZenvoRixRecentSearchTextEntity>
        = InsertAdapter(__db)

  private val __deleteAllStatement: x_2

  private val __trimStatement: x_2

  init {
    this.__db = __db
    this.__deleteAllStatement = DeleteAllStatement(__db)
    this.__trimStatement = TrimStatement(__db)
  }

  public override fun observeAll(): Observable<List<ZenvoRixRecentSearchTextEntity>> {
    val _sql: String = "SELECT * from recent_search_text ORDER BY timestamp DESC;"
    // The query has no placeholders, so the argument count is zero.
    val _statement: u_2 = u_2.j.a(_sql, 0)
    // The array names the only table the query reads.
    return g_2.a(__db, false, arrayOf("recent_search_text"), object
        : Callable<List<ZenvoRixRecentSearchTextEntity>> {
      public override fun call(): List<ZenvoRixRecentSearchTextEntity> {
        // The cursor is closed in finally, so it is released even when reading a row throws.
        val _cursor: Cursor = w7.b_2.b(__db, _statement, false, null)
        try {
          // Column indexes are looked up by name once, before the loop, and reused for every row.
          val _cursorIndexOfText: Int = w7.a_2.d(_cursor, "text")
          val _cursorIndexOfTimestamp: Int = w7.a_2.d(_cursor, "timestamp")
          // The list is presized to the cursor's row count, so adding rows never grows it.
          val _result: MutableList<ZenvoRixRecentSearchTextEntity> = ArrayList(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ZenvoRixRecentSearchTextEntity
            val _tmpText: String = _cursor.getString(_cursorIndexOfText)
            val _tmpTimestamp: Long
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
            _item = ZenvoRixRecentSearchTextEntity(_tmpText,_tmpTimestamp)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The statement is released only when the JVM finalizes this Callable, not after each call,
      // so every call reuses it.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  public override fun insert(recentSearchText: ZenvoRixRecentSearchTextEntity): Unit {
    __db.d()
    // e and j bracket the write: F is reached only if k returns normally, and j runs in finally
    // even when k throws.
    __db.e()
    try {
      __insertAdapterOfZenvoRixRecentSearchTextEntity.k(recentSearchText)
      __db.F()
    } finally {
      __db.j()
    }
  }

  public override fun insertAndTrim(recentSearchText: ZenvoRixRecentSearchTextEntity): Unit {
    __db.e()
    try {
      // super runs the interface default, whose insert and trim calls dispatch to the overrides
      // here, so their own e and j pairs run nested inside this one.
      super.insertAndTrim(recentSearchText)
      __db.F()
    } finally {
      __db.j()
    }
  }

  public override fun deleteAll(): Unit {
    __db.d()
    val _stmt: k_2 = __deleteAllStatement.b()
    try {
      __db.e()
      try {
        _stmt.D()
        __db.F()
      } finally {
        __db.j()
      }
    } finally {
      // The outer finally hands the statement back through h even when the inner block throws.
      __deleteAllStatement.h(_stmt)
    }
  }

  public override fun trim(): Unit {
    __db.d()
    val _stmt: k_2 = __trimStatement.b()
    try {
      __db.e()
      try {
        _stmt.D()
        __db.F()
      } finally {
        __db.j()
      }
    } finally {
      __trimStatement.h(_stmt)
    }
  }

  private class InsertAdapter(
    db: RoomDatabase,
  ) : j_2<ZenvoRixRecentSearchTextEntity>(db) {
    protected override fun e(): String =
        "INSERT OR REPLACE INTO `recent_search_text` (`text`,`timestamp`) VALUES (?,?)"

    /**
     * Index 1 gets text and index 2 gets timestamp, in the same order as the column list in e().
     */
    protected override fun i(statement: k_2, entity: ZenvoRixRecentSearchTextEntity) {
      statement.u(1, entity.text)
      statement.w(2, entity.timestamp)
    }
  }

  private class DeleteAllStatement(
    db: RoomDatabase,
  ) : x_2(db) {
    public override fun e(): String = "DELETE FROM recent_search_text;"
  }

  private class TrimStatement(
    db: RoomDatabase,
  ) : x_2(db) {
    public override fun e(): String =
        "DELETE FROM recent_search_text WHERE text NOT IN (SELECT text FROM recent_search_text ORDER BY timestamp DESC LIMIT 10);"
  }

  public companion object {
    /**
     * The entity's columns are a String and a Long, which Room stores without converters, so the
     * list is empty.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
