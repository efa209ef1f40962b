/*
 * Stores and loads a paged feed record and its chat items in SQLite through Room, converting
 * between nested Kotlin objects and flat table rows. The init block builds two insertion adapters,
 * one per entity type, that flatten an object into positional statement parameters. saveItems and
 * saveEntity run these adapters inside a transaction. findEntity and findItems run SELECTs keyed
 * by cacheId and rebuild the objects column by column, treating a group of embedded columns that
 * are all NULL as a missing object. findFeedWithItems and saveFeed wrap the TelleTixDao default
 * implementations in one transaction, so their combined reads or writes commit or roll back
 * together.
 */
package app.telletix.dao

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixEntity
import mobi.garlavel.explore2.ui.element.chats.common.compilation.repository.TelleTixItemEntity
import mobi.garlavel.messenger2.cache.ChatServiceMessageChangesConverter
import mobi.garlavel.messenger2.cache.entities.ChatEntity
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import mobi.garlavel.messenger2.cache.entities.ChatUserEntity
import mobi.garlavel.messenger2.models.ChatMediaFile
import mobi.garlavel.messenger2.models.ServiceMessageChange
import mobi.garlavel.data.entity_new.PagingCursors
import mobi.garlavel.data.entity_new.Paging2

/**
 * Implements TelleTixDao on top of the given RoomDatabase, which it uses for statement
 * compilation, queries, transactions and the main-thread check.
 */
class TelleTixDao2(private val __db: RoomDatabase) : TelleTixDao {
  /**
   * Writes TelleTixItemEntity rows with INSERT OR REPLACE, so a row that clashes with an existing
   * key replaces that row instead of failing the insert.
   */
  private val __insertionAdapterOfTelleTixItemEntity: EntityInsertionAdapter<TelleTixItemEntity>

  /**
   * Writes TelleTixEntity rows, also with INSERT OR REPLACE, so saving the same cacheId again
   * overwrites the stored paging state.
   */
  private val __insertionAdapterOfTelleTixEntity: EntityInsertionAdapter<TelleTixEntity>

  init {
    // Both adapters are created once per DAO instance and reused by every save call; each compiles
    // its INSERT text when it first needs a statement.
    this.__insertionAdapterOfTelleTixItemEntity = object :
        EntityInsertionAdapter<TelleTixItemEntity>(__db) {
      // The column list fixes the parameter positions that bind relies on: 1–2 are item fields,
      // 3–17 chat fields, 18–24 the user_ group, 25–36 last-message fields, 37–43 the unprefixed
      // author group, and 44–50 the inviter_ group. Adding, removing or reordering a column means
      // renumbering every later bind call.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TelleTixItemEntity` (`chatEntityName`,`cacheId`,`name`,`title`,`description`,`type`,`cover`,`titleColor`,`unreadsCount`,`onlineMembersCount`,`totalMembersCount`,`joinState`,`operatorsCount`,`role`,`isFrozen`,`mutedUntil`,`lastDiffTime`,`user_userId`,`user_nick`,`user_avatarUrl`,`user_garviVo`,`user_lastSeen`,`user_userRole`,`user_isVerified`,`localMessageId`,`messageId`,`timestamp`,`status`,`text`,`chatName`,`messageType`,`serviceChanges`,`mediaFiles`,`localFileUri`,`localWidth`,`localHeight`,`userId`,`nick`,`avatarUrl`,`garviVo`,`lastSeen`,`userRole`,`isVerified`,`inviter_userId`,`inviter_nick`,`inviter_avatarUrl`,`inviter_garviVo`,`inviter_lastSeen`,`inviter_userRole`,`inviter_isVerified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds each of the 50 parameters exactly once on every path. A nullable nested object that
      // is absent gets NULL in all of its columns, because findItems rebuilds such an object as
      // null only when its whole column group is NULL.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TelleTixItemEntity) {
        statement.bindString(1, entity.chatEntityName)
        statement.bindLong(2, entity.cacheId)
        val _tmpChat: ChatEntity = entity.chat
        statement.bindString(3, _tmpChat.name)
        statement.bindString(4, _tmpChat.title)
        val _tmpDescription: String? = _tmpChat.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpDescription)
        }
        statement.bindLong(6, _tmpChat.type.toLong())
        val _tmpCover: String? = _tmpChat.cover
        if (_tmpCover == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpCover)
        }
        val _tmpTitleColor: String? = _tmpChat.titleColor
        if (_tmpTitleColor == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpTitleColor)
        }
        statement.bindLong(9, _tmpChat.unreadsCount.toLong())
        statement.bindLong(10, _tmpChat.onlineMembersCount.toLong())
        statement.bindLong(11, _tmpChat.totalMembersCount.toLong())
        statement.bindLong(12, _tmpChat.joinState.toLong())
        statement.bindLong(13, _tmpChat.operatorsCount.toLong())
        statement.bindLong(14, _tmpChat.role.toLong())
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        val _tmp: Int = if (_tmpChat.isFrozen) 1 else 0
        statement.bindLong(15, _tmp.toLong())
        val _tmpMutedUntil: Long? = _tmpChat.mutedUntil
        if (_tmpMutedUntil == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpMutedUntil)
        }
        statement.bindLong(17, _tmpChat.lastDiffTime)
        // The chat's user is stored in the user_-prefixed columns 18–24, which keeps them apart
        // from the message author's unprefixed columns.
        val _tmpUser: ChatUserEntity? = _tmpChat.user
        if (_tmpUser != null) {
          statement.bindString(18, _tmpUser.userId)
          statement.bindString(19, _tmpUser.nick)
          val _tmpAvatarUrl: String? = _tmpUser.avatarUrl
          if (_tmpAvatarUrl == null) {
            statement.bindNull(20)
          } else {
            statement.bindString(20, _tmpAvatarUrl)
          }
          val _tmpGarviVo: String? = _tmpUser.garviVo
          if (_tmpGarviVo == null) {
            statement.bindNull(21)
          } else {
            statement.bindString(21, _tmpGarviVo)
          }
          statement.bindLong(22, _tmpUser.lastSeen)
          statement.bindLong(23, _tmpUser.userRole.toLong())
          val _tmp_1: Int = if (_tmpUser.isVerified) 1 else 0
          statement.bindLong(24, _tmp_1.toLong())
        } else {
          // All seven user columns are set to NULL, so findItems sees an all-NULL group and
          // restores user as null.
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
        }
        // The last message and the author and inviter nested inside it occupy columns 25–50;
        // whether they are written depends on this one null check.
        val _tmpLastMessage: ChatMessageEntity? = _tmpChat.lastMessage
        if (_tmpLastMessage != null) {
          statement.bindString(25, _tmpLastMessage.localMessageId)
          val _tmpMessageId: String? = _tmpLastMessage.messageId
          if (_tmpMessageId == null) {
            statement.bindNull(26)
          } else {
            statement.bindString(26, _tmpMessageId)
          }
          statement.bindLong(27, _tmpLastMessage.timestamp)
          statement.bindLong(28, _tmpLastMessage.status.toLong())
          val _tmpText: String? = _tmpLastMessage.text
          if (_tmpText == null) {
            statement.bindNull(29)
          } else {
            statement.bindString(29, _tmpText)
          }
          statement.bindString(30, _tmpLastMessage.chatName)
          statement.bindLong(31, _tmpLastMessage.messageType.toLong())
          // Service changes are stored as a JSON string produced by the converter; a null result
          // from the converter is written as SQL NULL, and findItems hands the stored text or null
          // back to the matching parse function.
          val _tmp_2: String? =
              ChatServiceMessageChangesConverter.serviceMessageChangesToJson(_tmpLastMessage.serviceChanges)
          if (_tmp_2 == null) {
            statement.bindNull(32)
          } else {
            statement.bindString(32, _tmp_2)
          }
          // Media files follow the same JSON-string round trip as service changes, using the
          // converter's media-file pair of functions.
          val _tmp_3: String? =
              ChatServiceMessageChangesConverter.chatMediaFilesToJson(_tmpLastMessage.mediaFiles)
          if (_tmp_3 == null) {
            statement.bindNull(33)
          } else {
            statement.bindString(33, _tmp_3)
          }
          val _tmpLocalFileUri: String? = _tmpLastMessage.localFileUri
          if (_tmpLocalFileUri == null) {
            statement.bindNull(34)
          } else {
            statement.bindString(34, _tmpLocalFileUri)
          }
          val _tmpLocalWidth: Int? = _tmpLastMessage.localWidth
          if (_tmpLocalWidth == null) {
            statement.bindNull(35)
          } else {
            statement.bindLong(35, _tmpLocalWidth.toLong())
          }
          val _tmpLocalHeight: Int? = _tmpLastMessage.localHeight
          if (_tmpLocalHeight == null) {
            statement.bindNull(36)
          } else {
            statement.bindLong(36, _tmpLocalHeight.toLong())
          }
          // The author uses the unprefixed columns userId, nick, avatarUrl, garviVo, lastSeen,
          // userRole and isVerified, positions 37–43.
          val _tmpAuthor: ChatUserEntity? = _tmpLastMessage.author
          if (_tmpAuthor != null) {
            statement.bindString(37, _tmpAuthor.userId)
            statement.bindString(38, _tmpAuthor.nick)
            val _tmpAvatarUrl_1: String? = _tmpAuthor.avatarUrl
            if (_tmpAvatarUrl_1 == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, _tmpAvatarUrl_1)
            }
            val _tmpGarviVo_1: String? = _tmpAuthor.garviVo
            if (_tmpGarviVo_1 == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, _tmpGarviVo_1)
            }
            statement.bindLong(41, _tmpAuthor.lastSeen)
            statement.bindLong(42, _tmpAuthor.userRole.toLong())
            val _tmp_4: Int = if (_tmpAuthor.isVerified) 1 else 0
            statement.bindLong(43, _tmp_4.toLong())
          } else {
            statement.bindNull(37)
            statement.bindNull(38)
            statement.bindNull(39)
            statement.bindNull(40)
            statement.bindNull(41)
            statement.bindNull(42)
            statement.bindNull(43)
          }
          // The inviter uses the inviter_-prefixed columns, positions 44–50, the last parameters
          // in the statement.
          val _tmpInviter: ChatUserEntity? = _tmpLastMessage.inviter
          if (_tmpInviter != null) {
            statement.bindString(44, _tmpInviter.userId)
            statement.bindString(45, _tmpInviter.nick)
            val _tmpAvatarUrl_2: String? = _tmpInviter.avatarUrl
            if (_tmpAvatarUrl_2 == null) {
              statement.bindNull(46)
            } else {
              statement.bindString(46, _tmpAvatarUrl_2)
            }
            val _tmpGarviVo_2: String? = _tmpInviter.garviVo
            if (_tmpGarviVo_2 == null) {
              statement.bindNull(47)
            } else {
              statement.bindString(47, _tmpGarviVo_2)
            }
            statement.bindLong(48, _tmpInviter.lastSeen)
            statement.bindLong(49, _tmpInviter.userRole.toLong())
            val _tmp_5: Int = if (_tmpInviter.isVerified) 1 else 0
            statement.bindLong(50, _tmp_5.toLong())
          } else {
            statement.bindNull(44)
            statement.bindNull(45)
            statement.bindNull(46)
            statement.bindNull(47)
            statement.bindNull(48)
            statement.bindNull(49)
            statement.bindNull(50)
          }
        } else {
          // With no last message, all 26 columns from 25 to 50 are NULL, including the author and
          // inviter groups, which matches the 26-column all-NULL test in findItems.
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
          statement.bindNull(37)
          statement.bindNull(38)
          statement.bindNull(39)
          statement.bindNull(40)
          statement.bindNull(41)
          statement.bindNull(42)
          statement.bindNull(43)
          statement.bindNull(44)
          statement.bindNull(45)
          statement.bindNull(46)
          statement.bindNull(47)
          statement.bindNull(48)
          statement.bindNull(49)
          statement.bindNull(50)
        }
      }
    }
    // Flattens a TelleTixEntity into five parameters: cacheId, the two paging flags, and the next
    // and prev cursor strings.
    this.__insertionAdapterOfTelleTixEntity = object : EntityInsertionAdapter<TelleTixEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TelleTixEntity` (`cacheId`,`hasPrev`,`hasNext`,`next`,`prev`) VALUES (?,?,?,?,?)"

      // Paging flags become 1 or 0. The cursors object has no column of its own, so whether it was
      // null can only be inferred later from its two string columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TelleTixEntity) {
        statement.bindLong(1, entity.cacheId)
        val _tmpPaging: Paging2 = entity.paging
        val _tmp: Int = if (_tmpPaging.hasPrev) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (_tmpPaging.hasNext) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        // A PagingCursors whose next and prev are both null is saved as two NULLs, just like a
        // missing cursors object, so findEntity reads it back as cursors = null rather than as an
        // empty object. With next = "a" and prev = null, column 4 is "a", column 5 is NULL, and
        // findEntity restores a cursors object with prev null.
        val _tmpCursors: PagingCursors? = _tmpPaging.cursors
        if (_tmpCursors != null) {
          val _tmpNext: String? = _tmpCursors.next
          if (_tmpNext == null) {
            statement.bindNull(4)
          } else {
            statement.bindString(4, _tmpNext)
          }
          val _tmpPrev: String? = _tmpCursors.prev
          if (_tmpPrev == null) {
            statement.bindNull(5)
          } else {
            statement.bindString(5, _tmpPrev)
          }
        } else {
          statement.bindNull(4)
          statement.bindNull(5)
        }
      }
    }
  }

  /**
   * Returns the first row whose cacheId matches, rebuilt as a TelleTixEntity with its Paging2, or
   * null when no row matches.
   */
  public override fun findEntity(cacheId: Long): TelleTixEntity? {
    // SQLite table names are case-insensitive, so the lowercase name refers to the same
    // TelleTixEntity table. The limit 1 stops after the first matching row.
    val _sql: String = "SELECT * FROM chatfeedentity where cacheId = ? limit 1"
    // The statement comes from Room's shared pool with room for one argument and must be released
    // once the cursor is done, which the finally block does.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, cacheId)
    // Throws when called on the main thread, so callers must run this on a background thread.
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Column indexes are looked up by name once before the row is read, and the lookup throws if
      // the result set lacks a column, so a schema mismatch fails here rather than returning wrong
      // data.
      val _cursorIndexOfCacheId: Int = getColumnIndexOrThrow(_cursor, "cacheId")
      val _cursorIndexOfHasPrev: Int = getColumnIndexOrThrow(_cursor, "hasPrev")
      val _cursorIndexOfHasNext: Int = getColumnIndexOrThrow(_cursor, "hasNext")
      val _cursorIndexOfNext: Int = getColumnIndexOrThrow(_cursor, "next")
      val _cursorIndexOfPrev: Int = getColumnIndexOrThrow(_cursor, "prev")
      val _result: TelleTixEntity?
      if (_cursor.moveToFirst()) {
        val _tmpCacheId: Long = _cursor.getLong(_cursorIndexOfCacheId)
        val _tmpPaging: Paging2
        val _tmp: PagingCursors?
        // The cursors object is only restored when at least one of its columns is set
        if (!_cursor.isNull(_cursorIndexOfNext) || !_cursor.isNull(_cursorIndexOfPrev)) {
          _tmp = PagingCursors()
          if (_cursor.isNull(_cursorIndexOfNext)) {
            _tmp.next = null
          } else {
            _tmp.next = _cursor.getString(_cursorIndexOfNext)
          }
          if (_cursor.isNull(_cursorIndexOfPrev)) {
            _tmp.prev = null
          } else {
            _tmp.prev = _cursor.getString(_cursorIndexOfPrev)
          }
        } else {
          _tmp = null
        }
        // Paging2 is created empty and filled through its setters; hasPrev and hasNext are read as
        // integers and become true for any non-zero value.
        _tmpPaging = Paging2()
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasPrev)
        _tmpPaging.hasPrev = _tmp_1 != 0
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasNext)
        _tmpPaging.hasNext = _tmp_2 != 0
        _tmpPaging.cursors = _tmp
        _result = TelleTixEntity(_tmpCacheId, _tmpPaging)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Runs the TelleTixDao default implementation inside one transaction, so the reads it makes see
   * a consistent database state.
   */
  public override fun findFeedWithItems(cacheId: Long): Pair<TelleTixEntity?, List<TelleTixItemEntity>> {
    __db.beginTransaction()
    try {
      val _result: Pair<TelleTixEntity?, List<TelleTixItemEntity>> = super.findFeedWithItems(cacheId)
      // Reached only when the call above returns normally; if it throws, endTransaction runs
      // without this mark and the transaction is rolled back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Runs the TelleTixDao default save inside one transaction, so the feed record and its items are
   * committed together; an exception from the default implementation rolls everything back.
   */
  public override fun saveFeed(telleTixEntity: TelleTixEntity, telleTixItemEntity: List<TelleTixItemEntity>) {
    __db.beginTransaction()
    try {
      super.saveFeed(telleTixEntity, telleTixItemEntity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts every item in the list with the same compiled statement inside one transaction, so the
   * batch is stored completely or not at all. An empty list inserts nothing and the transaction
   * still commits.
   */
  public override fun saveItems(telleTixItemEntity: List<TelleTixItemEntity>) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTelleTixItemEntity.insert(telleTixItemEntity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns every row whose cacheId matches, in cursor order, each rebuilt into a
   * TelleTixItemEntity with its nested ChatEntity, user, last message, author and inviter. It
   * returns an empty list, not null, when nothing matches.
   */
  public override fun findItems(cacheId: Long): List<TelleTixItemEntity>? {
    val _sql: String = "SELECT * FROM chatfeeditementity where cacheId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, cacheId)
    __db.assertNotMainThread()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // All 50 column indexes are looked up by name before the loop. The three user groups are
      // told apart by prefix: user_ for the chat's user, none for the message author, and inviter_
      // for the inviter.
      val _cursorIndexOfChatEntityName: Int = getColumnIndexOrThrow(_cursor, "chatEntityName")
      val _cursorIndexOfCacheId: Int = getColumnIndexOrThrow(_cursor, "cacheId")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCover: Int = getColumnIndexOrThrow(_cursor, "cover")
      val _cursorIndexOfTitleColor: Int = getColumnIndexOrThrow(_cursor, "titleColor")
      val _cursorIndexOfUnreadsCount: Int = getColumnIndexOrThrow(_cursor, "unreadsCount")
      val _cursorIndexOfOnlineMembersCount: Int = getColumnIndexOrThrow(_cursor, "onlineMembersCount")
      val _cursorIndexOfTotalMembersCount: Int = getColumnIndexOrThrow(_cursor, "totalMembersCount")
      val _cursorIndexOfJoinState: Int = getColumnIndexOrThrow(_cursor, "joinState")
      val _cursorIndexOfOperatorsCount: Int = getColumnIndexOrThrow(_cursor, "operatorsCount")
      val _cursorIndexOfRole: Int = getColumnIndexOrThrow(_cursor, "role")
      val _cursorIndexOfIsFrozen: Int = getColumnIndexOrThrow(_cursor, "isFrozen")
      val _cursorIndexOfMutedUntil: Int = getColumnIndexOrThrow(_cursor, "mutedUntil")
      val _cursorIndexOfLastDiffTime: Int = getColumnIndexOrThrow(_cursor, "lastDiffTime")
      val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor, "user_userId")
      val _cursorIndexOfNick: Int = getColumnIndexOrThrow(_cursor, "user_nick")
      val _cursorIndexOfAvatarUrl: Int = getColumnIndexOrThrow(_cursor, "user_avatarUrl")
      val _cursorIndexOfGarviVo: Int = getColumnIndexOrThrow(_cursor, "user_garviVo")
      val _cursorIndexOfLastSeen: Int = getColumnIndexOrThrow(_cursor, "user_lastSeen")
      val _cursorIndexOfUserRole: Int = getColumnIndexOrThrow(_cursor, "user_userRole")
      val _cursorIndexOfIsVerified: Int = getColumnIndexOrThrow(_cursor, "user_isVerified")
      val _cursorIndexOfLocalMessageId: Int = getColumnIndexOrThrow(_cursor, "localMessageId")
      val _cursorIndexOfMessageId: Int = getColumnIndexOrThrow(_cursor, "messageId")
      val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
      val _cursorIndexOfChatName: Int = getColumnIndexOrThrow(_cursor, "chatName")
      val _cursorIndexOfMessageType: Int = getColumnIndexOrThrow(_cursor, "messageType")
      val _cursorIndexOfServiceChanges: Int = getColumnIndexOrThrow(_cursor, "serviceChanges")
      val _cursorIndexOfMediaFiles: Int = getColumnIndexOrThrow(_cursor, "mediaFiles")
      val _cursorIndexOfLocalFileUri: Int = getColumnIndexOrThrow(_cursor, "localFileUri")
      val _cursorIndexOfLocalWidth: Int = getColumnIndexOrThrow(_cursor, "localWidth")
      val _cursorIndexOfLocalHeight: Int = getColumnIndexOrThrow(_cursor, "localHeight")
      val _cursorIndexOfUserId_1: Int = getColumnIndexOrThrow(_cursor, "userId")
      val _cursorIndexOfNick_1: Int = getColumnIndexOrThrow(_cursor, "nick")
      val _cursorIndexOfAvatarUrl_1: Int = getColumnIndexOrThrow(_cursor, "avatarUrl")
      val _cursorIndexOfGarviVo_1: Int = getColumnIndexOrThrow(_cursor, "garviVo")
      val _cursorIndexOfLastSeen_1: Int = getColumnIndexOrThrow(_cursor, "lastSeen")
      val _cursorIndexOfUserRole_1: Int = getColumnIndexOrThrow(_cursor, "userRole")
      val _cursorIndexOfIsVerified_1: Int = getColumnIndexOrThrow(_cursor, "isVerified")
      val _cursorIndexOfUserId_2: Int = getColumnIndexOrThrow(_cursor, "inviter_userId")
      val _cursorIndexOfNick_2: Int = getColumnIndexOrThrow(_cursor, "inviter_nick")
      val _cursorIndexOfAvatarUrl_2: Int = getColumnIndexOrThrow(_cursor, "inviter_avatarUrl")
      val _cursorIndexOfGarviVo_2: Int = getColumnIndexOrThrow(_cursor, "inviter_garviVo")
      val _cursorIndexOfLastSeen_2: Int = getColumnIndexOrThrow(_cursor, "inviter_lastSeen")
      val _cursorIndexOfUserRole_2: Int = getColumnIndexOrThrow(_cursor, "inviter_userRole")
      val _cursorIndexOfIsVerified_2: Int = getColumnIndexOrThrow(_cursor, "inviter_isVerified")
      // The list is sized to the row count up front, so it does not need to grow while rows are
      // added.
      val _result: MutableList<TelleTixItemEntity> = ArrayList<TelleTixItemEntity>(_cursor.getCount())
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while (_cursor.moveToNext()) {
        val _item: TelleTixItemEntity
        val _tmpChatEntityName: String
        _tmpChatEntityName = _cursor.getString(_cursorIndexOfChatEntityName)
        val _tmpCacheId: Long
        _tmpCacheId = _cursor.getLong(_cursorIndexOfCacheId)
        val _tmpChat: ChatEntity
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpTitle: String
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpType: Int
        _tmpType = _cursor.getInt(_cursorIndexOfType)
        val _tmpCover: String?
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpCover = null
        } else {
          _tmpCover = _cursor.getString(_cursorIndexOfCover)
        }
        val _tmpTitleColor: String?
        if (_cursor.isNull(_cursorIndexOfTitleColor)) {
          _tmpTitleColor = null
        } else {
          _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor)
        }
        val _tmpUnreadsCount: Int
        _tmpUnreadsCount = _cursor.getInt(_cursorIndexOfUnreadsCount)
        val _tmpOnlineMembersCount: Int
        _tmpOnlineMembersCount = _cursor.getInt(_cursorIndexOfOnlineMembersCount)
        val _tmpTotalMembersCount: Int
        _tmpTotalMembersCount = _cursor.getInt(_cursorIndexOfTotalMembersCount)
        val _tmpJoinState: Int
        _tmpJoinState = _cursor.getInt(_cursorIndexOfJoinState)
        val _tmpOperatorsCount: Int
        _tmpOperatorsCount = _cursor.getInt(_cursorIndexOfOperatorsCount)
        val _tmpRole: Int
        _tmpRole = _cursor.getInt(_cursorIndexOfRole)
        val _tmpIsFrozen: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfIsFrozen)
        _tmpIsFrozen = _tmp != 0
        val _tmpMutedUntil: Long?
        if (_cursor.isNull(_cursorIndexOfMutedUntil)) {
          _tmpMutedUntil = null
        } else {
          _tmpMutedUntil = _cursor.getLong(_cursorIndexOfMutedUntil)
        }
        val _tmpLastDiffTime: Long
        _tmpLastDiffTime = _cursor.getLong(_cursorIndexOfLastDiffTime)
        val _tmpUser: ChatUserEntity?
        // An embedded object is null only when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) &&
            _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfGarviVo) &&
            _cursor.isNull(_cursorIndexOfLastSeen) && _cursor.isNull(_cursorIndexOfUserRole) &&
            _cursor.isNull(_cursorIndexOfIsVerified)) {
          _tmpUser = null
        } else {
          val _tmpUserId: String
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
          val _tmpNick: String
          _tmpNick = _cursor.getString(_cursorIndexOfNick)
          val _tmpAvatarUrl: String?
          if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
            _tmpAvatarUrl = null
          } else {
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl)
          }
          val _tmpGarviVo: String?
          if (_cursor.isNull(_cursorIndexOfGarviVo)) {
            _tmpGarviVo = null
          } else {
            _tmpGarviVo = _cursor.getString(_cursorIndexOfGarviVo)
          }
          val _tmpLastSeen: Long
          _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen)
          val _tmpUserRole: Int
          _tmpUserRole = _cursor.getInt(_cursorIndexOfUserRole)
          val _tmpIsVerified: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsVerified)
          _tmpIsVerified = _tmp_1 != 0
          _tmpUser = ChatUserEntity(_tmpUserId, _tmpNick, _tmpAvatarUrl, _tmpGarviVo,
              _tmpLastSeen, _tmpUserRole, _tmpIsVerified)
        }
        // The last message is null only when all 26 of its columns are NULL, including the author
        // and inviter groups, which mirrors the 26 NULLs that bind writes when lastMessage is
        // null.
        val _tmpLastMessage: ChatMessageEntity?
        if (_cursor.isNull(_cursorIndexOfLocalMessageId) && _cursor.isNull(_cursorIndexOfMessageId) &&
            _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfStatus) &&
            _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfChatName) &&
            _cursor.isNull(_cursorIndexOfMessageType) &&
            _cursor.isNull(_cursorIndexOfServiceChanges) && _cursor.isNull(_cursorIndexOfMediaFiles) &&
            _cursor.isNull(_cursorIndexOfLocalFileUri) && _cursor.isNull(_cursorIndexOfLocalWidth) &&
            _cursor.isNull(_cursorIndexOfLocalHeight) && _cursor.isNull(_cursorIndexOfUserId_1) &&
            _cursor.isNull(_cursorIndexOfNick_1) && _cursor.isNull(_cursorIndexOfAvatarUrl_1) &&
            _cursor.isNull(_cursorIndexOfGarviVo_1) && _cursor.isNull(_cursorIndexOfLastSeen_1) &&
            _cursor.isNull(_cursorIndexOfUserRole_1) &&
            _cursor.isNull(_cursorIndexOfIsVerified_1) && _cursor.isNull(_cursorIndexOfUserId_2) &&
            _cursor.isNull(_cursorIndexOfNick_2) && _cursor.isNull(_cursorIndexOfAvatarUrl_2) &&
            _cursor.isNull(_cursorIndexOfGarviVo_2) && _cursor.isNull(_cursorIndexOfLastSeen_2) &&
            _cursor.isNull(_cursorIndexOfUserRole_2) && _cursor.isNull(_cursorIndexOfIsVerified_2)) {
          _tmpLastMessage = null
        } else {
          val _tmpLocalMessageId: String
          _tmpLocalMessageId = _cursor.getString(_cursorIndexOfLocalMessageId)
          val _tmpMessageId: String?
          if (_cursor.isNull(_cursorIndexOfMessageId)) {
            _tmpMessageId = null
          } else {
            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp)
          val _tmpStatus: Int
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
          val _tmpText: String?
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText)
          }
          val _tmpChatName: String
          _tmpChatName = _cursor.getString(_cursorIndexOfChatName)
          val _tmpMessageType: Int
          _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType)
          val _tmpServiceChanges: List<ServiceMessageChange>
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfServiceChanges)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfServiceChanges)
          }
          // The JSON text, or null when the column is NULL, is turned back into a list by the
          // converter; this matches the serviceMessageChangesToJson call used when writing.
          _tmpServiceChanges = ChatServiceMessageChangesConverter.parseServiceMessageChanges(_tmp_2)
          val _tmpMediaFiles: List<ChatMediaFile>
          val _tmp_3: String?
          if (_cursor.isNull(_cursorIndexOfMediaFiles)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfMediaFiles)
          }
          _tmpMediaFiles = ChatServiceMessageChangesConverter.parseChatMediaFiles(_tmp_3)
          val _tmpLocalFileUri: String?
          if (_cursor.isNull(_cursorIndexOfLocalFileUri)) {
            _tmpLocalFileUri = null
          } else {
            _tmpLocalFileUri = _cursor.getString(_cursorIndexOfLocalFileUri)
          }
          val _tmpLocalWidth: Int?
          if (_cursor.isNull(_cursorIndexOfLocalWidth)) {
            _tmpLocalWidth = null
          } else {
            _tmpLocalWidth = _cursor.getInt(_cursorIndexOfLocalWidth)
          }
          val _tmpLocalHeight: Int?
          if (_cursor.isNull(_cursorIndexOfLocalHeight)) {
            _tmpLocalHeight = null
          } else {
            _tmpLocalHeight = _cursor.getInt(_cursorIndexOfLocalHeight)
          }
          // The author is read from the unprefixed column group, and the group is treated as
          // absent only when all seven of its columns are NULL.
          val _tmpAuthor: ChatUserEntity?
          if (_cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfNick_1) &&
              _cursor.isNull(_cursorIndexOfAvatarUrl_1) && _cursor.isNull(_cursorIndexOfGarviVo_1) &&
              _cursor.isNull(_cursorIndexOfLastSeen_1) && _cursor.isNull(_cursorIndexOfUserRole_1) &&
              _cursor.isNull(_cursorIndexOfIsVerified_1)) {
            _tmpAuthor = null
          } else {
            val _tmpUserId_1: String
            _tmpUserId_1 = _cursor.getString(_cursorIndexOfUserId_1)
            val _tmpNick_1: String
            _tmpNick_1 = _cursor.getString(_cursorIndexOfNick_1)
            val _tmpAvatarUrl_1: String?
            if (_cursor.isNull(_cursorIndexOfAvatarUrl_1)) {
              _tmpAvatarUrl_1 = null
            } else {
              _tmpAvatarUrl_1 = _cursor.getString(_cursorIndexOfAvatarUrl_1)
            }
            val _tmpGarviVo_1: String?
            if (_cursor.isNull(_cursorIndexOfGarviVo_1)) {
              _tmpGarviVo_1 = null
            } else {
              _tmpGarviVo_1 = _cursor.getString(_cursorIndexOfGarviVo_1)
            }
            val _tmpLastSeen_1: Long
            _tmpLastSeen_1 = _cursor.getLong(_cursorIndexOfLastSeen_1)
            val _tmpUserRole_1: Int
            _tmpUserRole_1 = _cursor.getInt(_cursorIndexOfUserRole_1)
            val _tmpIsVerified_1: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsVerified_1)
            _tmpIsVerified_1 = _tmp_4 != 0
            _tmpAuthor = ChatUserEntity(_tmpUserId_1, _tmpNick_1, _tmpAvatarUrl_1, _tmpGarviVo_1,
                _tmpLastSeen_1, _tmpUserRole_1, _tmpIsVerified_1)
          }
          // The inviter is read from the inviter_ group and follows the same all-NULL rule as the
          // author.
          val _tmpInviter: ChatUserEntity?
          if (_cursor.isNull(_cursorIndexOfUserId_2) && _cursor.isNull(_cursorIndexOfNick_2) &&
              _cursor.isNull(_cursorIndexOfAvatarUrl_2) && _cursor.isNull(_cursorIndexOfGarviVo_2) &&
              _cursor.isNull(_cursorIndexOfLastSeen_2) && _cursor.isNull(_cursorIndexOfUserRole_2) &&
              _cursor.isNull(_cursorIndexOfIsVerified_2)) {
            _tmpInviter = null
          } else {
            val _tmpUserId_2: String
            _tmpUserId_2 = _cursor.getString(_cursorIndexOfUserId_2)
            val _tmpNick_2: String
            _tmpNick_2 = _cursor.getString(_cursorIndexOfNick_2)
            val _tmpAvatarUrl_2: String?
            if (_cursor.isNull(_cursorIndexOfAvatarUrl_2)) {
              _tmpAvatarUrl_2 = null
            } else {
              _tmpAvatarUrl_2 = _cursor.getString(_cursorIndexOfAvatarUrl_2)
            }
            val _tmpGarviVo_2: String?
            if (_cursor.isNull(_cursorIndexOfGarviVo_2)) {
              _tmpGarviVo_2 = null
            } else {
              _tmpGarviVo_2 = _cursor.getString(_cursorIndexOfGarviVo_2)
            }
            val _tmpLastSeen_2: Long
            _tmpLastSeen_2 = _cursor.getLong(_cursorIndexOfLastSeen_2)
            val _tmpUserRole_2: Int
            _tmpUserRole_2 = _cursor.getInt(_cursorIndexOfUserRole_2)
            val _tmpIsVerified_2: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsVerified_2)
            _tmpIsVerified_2 = _tmp_5 != 0
            _tmpInviter = ChatUserEntity(_tmpUserId_2, _tmpNick_2, _tmpAvatarUrl_2, _tmpGarviVo_2,
                _tmpLastSeen_2, _tmpUserRole_2, _tmpIsVerified_2)
          }
          // The constructor order differs from the column order: the author is the third argument
          // and the inviter the ninth, after messageType, so the arguments are matched by position
          // with care.
          _tmpLastMessage = ChatMessageEntity(_tmpLocalMessageId, _tmpMessageId, _tmpAuthor,
              _tmpTimestamp, _tmpStatus, _tmpText, _tmpChatName, _tmpMessageType, _tmpInviter,
              _tmpServiceChanges, _tmpMediaFiles, _tmpLocalFileUri, _tmpLocalWidth, _tmpLocalHeight)
        }
        // ChatEntity also takes arguments in an order that differs from the columns: user and
        // lastMessage come right after totalMembersCount and before joinState.
        _tmpChat = ChatEntity(_tmpName, _tmpTitle, _tmpDescription, _tmpType, _tmpCover,
            _tmpTitleColor, _tmpUnreadsCount, _tmpOnlineMembersCount, _tmpTotalMembersCount,
            _tmpUser, _tmpLastMessage, _tmpJoinState, _tmpOperatorsCount, _tmpRole, _tmpIsFrozen,
            _tmpMutedUntil, _tmpLastDiffTime)
        _item = TelleTixItemEntity(_tmpChatEntityName, _tmpCacheId, _tmpChat)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Inserts or replaces a single feed record inside a transaction, after checking that it is not
   * running on the main thread.
   */
  public override fun saveEntity(telleTixEntity: TelleTixEntity) {
    __db.assertNotMainThread()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTelleTixEntity.insert(telleTixEntity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public companion object {
    /**
     * Always returns an empty list.
     */
    public fun getClassList(): List<Class<*>> = emptyList()
  }
}
