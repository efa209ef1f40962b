/*
 * Stores and reads cached feed records, GarlaVelEntity rows and users in a Room database on behalf
 * of the abstract GarlaVelCacheDao. Each of the five insert methods wraps one insertion-adapter
 * call in its own transaction. findFeedCacheById maps a single feed cache row and builds the
 * nested paging object only when one of its columns is set. findGarlaVelById reads GarlaVelEntity
 * rows inside a transaction and collects their creatorId values. It then has
 * __fetchRelationshipUserEntity load those users from the UserEntity table with IN queries, and
 * pairs the first row with its creator. Every override first asserts that it is not running inside
 * a suspending transaction.
 */
package app.cache.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import mobi.garlavel.data.cache.entity_new.GarlaVelFeedCacheEntity
import mobi.garlavel.data.entity_new.Caption
import mobi.garlavel.data.entity_new.Copyright
import mobi.garlavel.data.entity_new.Coub
import mobi.garlavel.data.entity_new.Gif
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.GarlaVelInfo
import mobi.garlavel.data.entity_new.GarlaVelStats
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.data.entity_new.AppInfo
import mobi.garlavel.data.entity_new.MemeExperience
import mobi.garlavel.data.entity_new.MemeExperienceSize
import mobi.garlavel.data.entity_new.Paging2
import mobi.garlavel.data.entity_new.PagingCursors
import mobi.garlavel.data.entity_new.Photo
import mobi.garlavel.data.entity_new.PhotoThumbnails
import mobi.garlavel.data.entity_new.Size
import mobi.garlavel.data.entity_new.Source
import mobi.garlavel.data.entity_new.SocialAccount
import mobi.garlavel.data.entity_new.SocialAccounts
import mobi.garlavel.data.entity_new.ThumbEntity
import mobi.garlavel.data.entity_new.UserCounters
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.data.entity_new.UserInfoEntity2
import mobi.garlavel.data.entity_new.Video
import mobi.garlavel.data.entity_new.Vine
import mobi.garlavel.data.entity_new.VideoClip
import mobi.garlavel.gallery.state.data.converter.UserBanEntityConverter
import api.model.Badge3 as Badge
import stringlists.StringListConverter

/**
 * Implements the abstract DAO against one RoomDatabase supplied by the caller. All state is set
 * once in init and never reassigned: the database, one list converter and three insertion
 * adapters. One instance therefore serves every call without per-call setup. Reads bind their
 * arguments to pooled RoomSQLiteQuery statements and map cursor columns by name or by fixed
 * position. Writes hand row binding to the adapters.
 */
public class GarlaVelCacheDaoImpl(
    __db: RoomDatabase
) : GarlaVelCacheDao() {
  /**
   * Every method in this class reads from, writes to and opens transactions on this database.
   * __fetchRelationshipUserEntity queries the same database, so when findGarlaVelById calls it,
   * the user query runs while that method's transaction is still open.
   */
  private val __db: RoomDatabase

  /**
   * Created once with the DAO and reused for every row read. findFeedCacheById passes the items
   * column through splitToStrings, and findGarlaVelById passes tags the same way. The two callers
   * handle a null result differently: items must not be null, while tags may be.
   */
  private val __convertersStringListConverter: StringListConverter = StringListConverter()

  /**
   * Binds a GarlaVelFeedCacheEntity to its insert statement. insertFeedCache is its only caller in
   * this class.
   */
  private val __insertionAdapterOfGarlaVelFeedCacheEntity: EntityInsertionAdapter<GarlaVelFeedCacheEntity>

  /**
   * Shared by insertIFunnies and insertGarlaVel, so the list and single-item insert paths use the
   * same adapter and the same binding.
   */
  private val __insertionAdapterOfGarlaVelEntity: EntityInsertionAdapter<GarlaVelEntity>

  /**
   * Used by insertUsers and insertUser. The rows written through it are the ones
   * __fetchRelationshipUserEntity later selects by userId. The column names this adapter writes
   * must therefore match the quoted names in that method's SELECT list.
   */
  private val __insertionAdapterOfUserEntity: EntityInsertionAdapter<UserEntity>

  /**
   * The fields are assigned here rather than in their declarations. __db is set first, before any
   * adapter is created from the same database, so the inserts and queries all go through one
   * RoomDatabase.
   */
  init {
    this.__db = __db
    // The feed cache and GarlaVelEntity adapters receive this DAO as a second argument, while the
    // user adapter gets only the database. Anything those adapters read from the DAO is already
    // initialised, because Kotlin runs property initialisers such as
    // __convertersStringListConverter in declaration order before this init block.
    this.__insertionAdapterOfGarlaVelFeedCacheEntity = GarlaVelFeedCacheEntity_Impl(__db, this)
    this.__insertionAdapterOfGarlaVelEntity = GarlaVelEntity_Impl(__db, this)
    this.__insertionAdapterOfUserEntity = UserEntity_Impl(__db)
  }

  /**
   * Writes one feed cache record inside its own transaction. If the adapter throws,
   * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the insert
   * back before the exception reaches the caller.
   */
  public override fun insertFeedCache(data: GarlaVelFeedCacheEntity): Unit {
    // Fails fast when called from within a suspending Room transaction, before any transaction or
    // statement is opened. Every override in this class starts with the same check.
    this.__db.assertNotSuspendingTransaction()
    // The transaction begins before the try, so the finally block only ever ends a transaction
    // that actually started.
    this.__db.beginTransaction()
    try {
      this.__insertionAdapterOfGarlaVelFeedCacheEntity.insert(data)
      // Marks the transaction to be committed. It must stay the last step inside the try: once it
      // has run, endTransaction commits even if something else throws in between.
      this.__db.setTransactionSuccessful()
    } finally {
      // Commits when the success mark was set and rolls back otherwise. Because it runs in
      // finally, the transaction is closed on both the normal and the exceptional path.
      this.__db.endTransaction()
    }
  }

  /**
   * Inserts every user in the list inside one transaction. Either all rows are written or, if any
   * insert throws, none are. An empty list still opens and commits an empty transaction.
   */
  public override fun insertUsers(creators: List<UserEntity>): Unit {
    this.__db.assertNotSuspendingTransaction()
    this.__db.beginTransaction()
    try {
      // The whole list goes to the adapter in a single call. insertUser is the one-row counterpart
      // that uses the same adapter.
      this.__insertionAdapterOfUserEntity.insert(creators)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }

  /**
   * List counterpart of insertGarlaVel. All entities in data share one transaction, so a failure
   * part way through leaves none of them stored. The users that findGarlaVelById later looks up by
   * creatorId are not written here; they go through insertUsers or insertUser.
   */
  public override fun insertIFunnies(data: List<GarlaVelEntity>): Unit {
    this.__db.assertNotSuspendingTransaction()
    this.__db.beginTransaction()
    try {
      this.__insertionAdapterOfGarlaVelEntity.insert(data)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }

  /**
   * Single-entity variant that uses the same adapter as insertIFunnies. Only the GarlaVelEntity
   * row is written, including the creator data flattened into its sourcesource_creator columns.
   * The separate creator that findGarlaVelById looks up must be present in the UserEntity table on
   * its own.
   */
  public override fun insertGarlaVel(data: GarlaVelEntity): Unit {
    this.__db.assertNotSuspendingTransaction()
    this.__db.beginTransaction()
    try {
      this.__insertionAdapterOfGarlaVelEntity.insert(data)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }

  /**
   * Writes one UserEntity in its own transaction. findGarlaVelById reaches this row only when its
   * userId matches a GarlaVelEntity's creatorId in the IN query of __fetchRelationshipUserEntity.
   */
  public override fun insertUser(userEntity: UserEntity): Unit {
    this.__db.assertNotSuspendingTransaction()
    this.__db.beginTransaction()
    try {
      this.__insertionAdapterOfUserEntity.insert(userEntity)
      this.__db.setTransactionSuccessful()
    } finally {
      this.__db.endTransaction()
    }
  }

  /**
   * Looks up one feed cache record by id and returns null when no row matches. Unlike
   * findGarlaVelById, it opens no transaction, because it runs a single SELECT and loads no
   * related rows. If several rows matched, only the first would be mapped.
   */
  public override fun findFeedCacheById(id: String): GarlaVelFeedCacheEntity? {
    val _sql: String = "SELECT * FROM ifunnyfeedcacheentity WHERE id = ?"
    // Takes a pooled statement sized for one bound argument. The finally block hands it back with
    // release, after the cursor is closed.
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // Bind positions start at 1 and match the single ? in the SQL. The id is bound as a value and
    // never spliced into the SQL text.
    _statement.bindString(_argIndex, id)
    this.__db.assertNotSuspendingTransaction()
    // The third argument is false here and true in findGarlaVelById. The null fourth argument
    // means the query runs without a cancellation signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are resolved by name because SELECT * returns them in table order. A missing
      // column makes getColumnIndexOrThrow throw before any row is read, which surfaces a schema
      // mismatch instead of reading the wrong data.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
      val _cursorIndexOfItems: Int = getColumnIndexOrThrow(_cursor, "items")
      val _cursorIndexOfHasPrev: Int = getColumnIndexOrThrow(_cursor, "hasPrev")
      val _cursorIndexOfHasNext: Int = getColumnIndexOrThrow(_cursor, "hasNext")
      val _cursorIndexOfNext: Int = getColumnIndexOrThrow(_cursor, "next")
      val _cursorIndexOfPrev: Int = getColumnIndexOrThrow(_cursor, "prev")
      // Assigned exactly once on each branch of the moveToFirst check. The method therefore
      // returns either the mapped first row or null for an empty result.
      val _result: GarlaVelFeedCacheEntity?
      if (_cursor.moveToFirst()) {
        val _tmpId: String
        // id is read as non-null text and position as an Int. The entity takes both without a
        // nullable type.
        _tmpId = _cursor.getString(_cursorIndexOfId)
        val _tmpPosition: Int
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition)
        val _tmpItems: List<String>
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfItems)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfItems)
        }
        // Turns the stored items text into a list. The nullable text is passed to the converter as
        // is, so a NULL column is not rejected at this point.
        val _tmp_1: List<String>? = this.__convertersStringListConverter.splitToStrings(_tmp)
        // items is required. A null list from the converter makes error() throw
        // IllegalStateException and abort the whole read, so no GarlaVelFeedCacheEntity is ever
        // built without items.
        if (_tmp_1 == null) {
          error("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.")
        } else {
          _tmpItems = _tmp_1
        }
        // Paging is rebuilt only when at least one of its four columns is non-NULL; if all four
        // are NULL, the record gets null paging. Example: hasPrev 1, hasNext 0, and next and prev
        // both NULL give a Paging2 with hasPrev true, hasNext false and null cursors.
        val _tmpPaging: Paging2?
        if (!(_cursor.isNull(_cursorIndexOfHasPrev) && _cursor.isNull(_cursorIndexOfHasNext) &&
            _cursor.isNull(_cursorIndexOfNext) && _cursor.isNull(_cursorIndexOfPrev))) {
          // The cursors are a nested level with their own rule. They exist only when next or prev
          // is set, while paging itself can exist without them.
          val _tmpCursors: PagingCursors?
          if (!(_cursor.isNull(_cursorIndexOfNext) && _cursor.isNull(_cursorIndexOfPrev))) {
            // Both setters run even when their column is NULL. A present PagingCursors therefore
            // has next and prev each set explicitly, possibly to null.
            _tmpCursors = PagingCursors()
            if (_cursor.isNull(_cursorIndexOfNext)) {
              _tmpCursors.setNext(null)
            } else {
              _tmpCursors.setNext(_cursor.getString(_cursorIndexOfNext))
            }
            if (_cursor.isNull(_cursorIndexOfPrev)) {
              _tmpCursors.setPrev(null)
            } else {
              _tmpCursors.setPrev(_cursor.getString(_cursorIndexOfPrev))
            }
          } else {
            _tmpCursors = null
          }
          // hasPrev and hasNext are read with getInt and no NULL check. Inside a present paging
          // group, a NULL flag reads as 0 and becomes false.
          _tmpPaging = Paging2()
          val _tmp_2: Int
          // Any non-zero integer counts as true: a stored 1 or 5 gives true, and only 0 gives
          // false.
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasPrev)
          _tmpPaging.setHasPrev(_tmp_2 != 0)
          val _tmp_3: Int
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasNext)
          _tmpPaging.setHasNext(_tmp_3 != 0)
          _tmpPaging.setCursors(_tmpCursors)
        } else {
          _tmpPaging = null
        }
        // The constructor takes id, position, paging and items, in that order. This is not the
        // column order used for the index lookups.
        _result = GarlaVelFeedCacheEntity(_tmpId,_tmpPosition,_tmpPaging,_tmpItems)
      } else {
        // No row has this id, so null is returned. The finally block still closes the cursor and
        // releases the statement.
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed before the statement is released. Because this runs in finally, an
      // error() on null items or a missing column still frees both.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Loads one GarlaVelEntity by id together with its creator from the UserEntity table. The main
   * row query and the related user query run in one transaction, so both see the same database
   * state. A null result means no row matched. A non-null result can still carry a null user when
   * no UserEntity has the row's creatorId.
   */
  public override fun findGarlaVelById(id: String): GarlaVelWithUserEntity? {
    val _sql: String = "SELECT * FROM GarlaVelEntity WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    this.__db.assertNotSuspendingTransaction()
    // Opened after the argument is bound and before the query. Both the main SELECT and the IN
    // query issued by __fetchRelationshipUserEntity therefore run while it is open. The
    // transaction only reads.
    this.__db.beginTransaction()
    try {
      // Unlike findFeedCacheById, the third argument is true here. The cursor is walked twice:
      // once to collect creatorId keys and once to map the first row.
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
        val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
        val _cursorIndexOfPlaceholderColor: Int = getColumnIndexOrThrow(_cursor,
            "placeholderColor")
        val _cursorIndexOfTrackbackUrl: Int = getColumnIndexOrThrow(_cursor,
            "trackbackUrl")
        val _cursorIndexOfIssueAt: Int = getColumnIndexOrThrow(_cursor, "issueAt")
        // Named ItemLink because _cursorIndexOfLink is already taken by the creator's facebook
        // link column. Keep the two apart when editing the mapping.
        val _cursorIndexOfItemLink: Int = getColumnIndexOrThrow(_cursor, "link")
        val _cursorIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
        val _cursorIndexOfTags: Int = getColumnIndexOrThrow(_cursor, "tags")
        val _cursorIndexOfShareUrl: Int = getColumnIndexOrThrow(_cursor, "shareUrl")
        val _cursorIndexOfState: Int = getColumnIndexOrThrow(_cursor, "state")
        val _cursorIndexOfCanBeBoosted: Int = getColumnIndexOrThrow(_cursor,
            "canBeBoosted")
        val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_cursor,
            "creationDate")
        val _cursorIndexOfIsAbused: Int = getColumnIndexOrThrow(_cursor, "isAbused")
        val _cursorIndexOfIsSmiled: Int = getColumnIndexOrThrow(_cursor, "isSmiled")
        val _cursorIndexOfIsPinned: Int = getColumnIndexOrThrow(_cursor, "isPinned")
        val _cursorIndexOfIsUnsmiled: Int = getColumnIndexOrThrow(_cursor, "isUnsmiled")
        val _cursorIndexOfIsRepublished: Int = getColumnIndexOrThrow(_cursor,
            "isRepublished")
        val _cursorIndexOfIsFeatured: Int = getColumnIndexOrThrow(_cursor, "isFeatured")
        val _cursorIndexOfIsBoosted: Int = getColumnIndexOrThrow(_cursor, "isBoosted")
        val _cursorIndexOfFaststart: Int = getColumnIndexOrThrow(_cursor, "faststart")
        val _cursorIndexOfTopLabel: Int = getColumnIndexOrThrow(_cursor, "topLabel")
        val _cursorIndexOfBottomLabel: Int = getColumnIndexOrThrow(_cursor,
            "bottomLabel")
        val _cursorIndexOfShotStatus: Int = getColumnIndexOrThrow(_cursor, "shotStatus")
        val _cursorIndexOfIsHotShare: Int = getColumnIndexOrThrow(_cursor, "isHotShare")
        val _cursorIndexOfVisibility: Int = getColumnIndexOrThrow(_cursor, "visibility")
        val _cursorIndexOfRisk: Int = getColumnIndexOrThrow(_cursor, "risk")
        val _cursorIndexOfPublishAt: Int = getColumnIndexOrThrow(_cursor, "publishAt")
        val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor,
            "description")
        val _cursorIndexOfLat: Int = getColumnIndexOrThrow(_cursor, "lat")
        val _cursorIndexOfLon: Int = getColumnIndexOrThrow(_cursor, "lon")
        val _cursorIndexOfEngagementRate: Int = getColumnIndexOrThrow(_cursor,
            "engagementRate")
        val _cursorIndexOfEngagementRateExplain: Int = getColumnIndexOrThrow(_cursor,
            "engagementRateExplain")
        val _cursorIndexOfIsViewed: Int = getColumnIndexOrThrow(_cursor, "isViewed")
        val _cursorIndexOfCreatorId: Int = getColumnIndexOrThrow(_cursor, "creatorId")
        val _cursorIndexOfIsUnsafe: Int = getColumnIndexOrThrow(_cursor, "isUnsafe")
        // Thumbnail columns start with thumb. The last two hold the proportional size one level
        // deeper, as thumbproportional_size followed by width or height.
        val _cursorIndexOfThumbUrl: Int = getColumnIndexOrThrow(_cursor, "thumburl")
        val _cursorIndexOfThumbLargeUrl: Int = getColumnIndexOrThrow(_cursor,
            "thumblargeUrl")
        val _cursorIndexOfThumbWebpUrl: Int = getColumnIndexOrThrow(_cursor,
            "thumbwebpUrl")
        val _cursorIndexOfThumbLargeWebpUrl: Int = getColumnIndexOrThrow(_cursor,
            "thumblargeWebpUrl")
        val _cursorIndexOfThumbProportionalUrl: Int = getColumnIndexOrThrow(_cursor,
            "thumbproportional_url")
        val _cursorIndexOfThumbProportionalWebpUrl: Int = getColumnIndexOrThrow(_cursor,
            "thumbproportional_webp_url")
        val _cursorIndexOfThumbProportionalSizeWidth: Int = getColumnIndexOrThrow(_cursor,
            "thumbproportional_sizewidth")
        val _cursorIndexOfThumbProportionalSizeHeight: Int = getColumnIndexOrThrow(_cursor,
            "thumbproportional_sizeheight")
        // The num columns hold the seven counters that are always packed into a GarlaVelStats,
        // whatever their NULL state.
        val _cursorIndexOfNumSmiles: Int = getColumnIndexOrThrow(_cursor, "numsmiles")
        val _cursorIndexOfNumUnsmiles: Int = getColumnIndexOrThrow(_cursor, "numunsmiles")
        val _cursorIndexOfNumComments: Int = getColumnIndexOrThrow(_cursor, "numcomments")
        val _cursorIndexOfNumReplies: Int = getColumnIndexOrThrow(_cursor, "numreplies")
        val _cursorIndexOfNumRepublished: Int = getColumnIndexOrThrow(_cursor,
            "numrepublished")
        val _cursorIndexOfNumViews: Int = getColumnIndexOrThrow(_cursor, "numviews")
        val _cursorIndexOfNumGuestSmiles: Int = getColumnIndexOrThrow(_cursor,
            "numguestSmiles")
        // sourceid belongs to Source itself. Every column after it, up to the meme experience
        // height, belongs to the creator embedded in Source and carries the sourcesource_creator
        // prefix. With that prefix removed, the names match the columns
        // __fetchRelationshipUserEntity selects from the UserEntity table.
        val _cursorIndexOfId_1: Int = getColumnIndexOrThrow(_cursor, "sourceid")
        val _cursorIndexOfUserId: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserId")
        val _cursorIndexOfNick: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornick")
        val _cursorIndexOfAbout: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorabout")
        val _cursorIndexOfSex: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsex")
        val _cursorIndexOfBirthDate: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorbirth_date")
        val _cursorIndexOfNicknameColor: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornicknameColor")
        val _cursorIndexOfCoverUrl: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorcoverUrl")
        val _cursorIndexOfCoverBgColor: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorcoverBgColor")
        val _cursorIndexOfVerified: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisVerified")
        val _cursorIndexOfBanned: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisBanned")
        val _cursorIndexOfBlocked: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisBlocked")
        // Column isInSubscriptions feeds the variable named InCurrentUserSubscriptions. Here and
        // for several other creator fields the column and the variable names differ, so match them
        // by the quoted string, not by the variable name.
        val _cursorIndexOfInCurrentUserSubscriptions: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisInSubscriptions")
        val _cursorIndexOfInCurrentUserSubscribers: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisInSubscribers")
        val _cursorIndexOfDeleted: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisDeleted")
        val _cursorIndexOfAreYouBlocked: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorareYouBlocked")
        val _cursorIndexOfModerator: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisModerator")
        val _cursorIndexOfGarlavelTeamMember: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisGarlaVelTeamMember")
        val _cursorIndexOfEmail: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoremail")
        val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorwebUrl")
        val _cursorIndexOfTotalPosts: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatortotalPosts")
        val _cursorIndexOfTotalSmiles: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatortotalSmiles")
        val _cursorIndexOfPhone: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphone")
        val _cursorIndexOfUnconfirmedPhone: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorunconfirmedPhone")
        val _cursorIndexOfMessagingPrivacyStatus: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatormessagingPrivacyStatus")
        val _cursorIndexOfMessengerToken: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatormessengerToken")
        val _cursorIndexOfIsPrivate: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisPrivate")
        val _cursorIndexOfIsBlockedInMessenger: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisBlockedInMessenger")
        val _cursorIndexOfIsAvailableForChat: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisAvailableForChat")
        val _cursorIndexOfMessengerActive: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisMessengerActive")
        val _cursorIndexOfSubscribedToUpdates: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorisSubscribedToUpdates")
        // haveUnnotifiedBans is looked up into _cursorIndexOfWasBanned, and needAccountSetup,
        // next, into _cursorIndexOfIsProfileEmpty. These pairings decide which UserInfoEntity2
        // argument each column ends up in.
        val _cursorIndexOfWasBanned: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorhaveUnnotifiedBans")
        val _cursorIndexOfIsProfileEmpty: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorneedAccountSetup")
        val _cursorIndexOfBlockType: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorblockType")
        val _cursorIndexOfIndirectlyBlockedUsersCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorindirectlyBlockedUsersCount")
        val _cursorIndexOfHaveUnnotifiedStrikes: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorhaveUnnotifiedStrikes")
        val _cursorIndexOfHometown: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorhometown")
        val _cursorIndexOfLocation: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorlocation")
        val _cursorIndexOfExploreNote: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorexploreNote")
        // bans is a single text column. It is later passed to UserBanEntityConverter.fromJson
        // instead of being spread over columns like the other nested creator data.
        val _cursorIndexOfBan: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorbans")
        val _cursorIndexOfUrl_1: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphotourl")
        val _cursorIndexOfBackgroundColor: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphotobackgroundColor")
        val _cursorIndexOfSmall: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphotouser_thumbsmallUrl")
        val _cursorIndexOfMedium: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphotouser_thumbmedium_url")
        val _cursorIndexOfLarge: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorphotouser_thumblargeUrl")
        val _cursorIndexOfId_2: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorbadgeId")
        val _cursorIndexOfUrl_2: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorbadgeUrl")
        // Six social accounts follow, each as id, nick, link and isHidden, in the order facebook,
        // ggl, twitter, vkontakte, apple, odnoklassniki. Their index variables run Id_3 to Id_8,
        // Nick_1 to Nick_6, and Link and Hidden from no suffix up to _5.
        val _cursorIndexOfId_3: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialfacebookid")
        val _cursorIndexOfNick_1: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialfacebooknick")
        val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialfacebooklink")
        val _cursorIndexOfHidden: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialfacebookisHidden")
        val _cursorIndexOfId_4: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialgglid")
        val _cursorIndexOfNick_2: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialgglnick")
        val _cursorIndexOfLink_1: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialggllink")
        val _cursorIndexOfHidden_1: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialgglisHidden")
        val _cursorIndexOfId_5: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialtwitterid")
        val _cursorIndexOfNick_3: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialtwitternick")
        val _cursorIndexOfLink_2: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialtwitterlink")
        val _cursorIndexOfHidden_2: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialtwitterisHidden")
        val _cursorIndexOfId_6: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialvkontakteid")
        val _cursorIndexOfNick_4: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialvkontaktenick")
        val _cursorIndexOfLink_3: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialvkontaktelink")
        val _cursorIndexOfHidden_3: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialvkontakteisHidden")
        val _cursorIndexOfId_7: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialappleid")
        val _cursorIndexOfNick_5: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialapplenick")
        val _cursorIndexOfLink_4: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialapplelink")
        val _cursorIndexOfHidden_4: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialappleisHidden")
        val _cursorIndexOfId_8: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialodnoklassnikiid")
        val _cursorIndexOfNick_6: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialodnoklassnikinick")
        val _cursorIndexOfLink_5: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialodnoklassnikilink")
        val _cursorIndexOfHidden_5: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatorsocialodnoklassnikiisHidden")
        // Six count columns that become UserCounters. totalSmilesCount is read as a Long and the
        // rest as Int.
        val _cursorIndexOfSubscriptionsCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumsubscriptionsCount")
        val _cursorIndexOfSubscribersCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumsubscribersCount")
        val _cursorIndexOfTotalPostsCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumtotalPostsCount")
        val _cursorIndexOfTotalSmilesCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumtotalSmilesCount")
        val _cursorIndexOfCreatedPostsCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumcreatedPostsCount")
        val _cursorIndexOfFeaturedPostsCount: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatornumfeaturedPostsCount")
        // Meme experience columns. Width and height land in _cursorIndexOfSize and
        // _cursorIndexOfSize_1, because _cursorIndexOfWidth and _cursorIndexOfHeight are taken by
        // the row's own size columns.
        val _cursorIndexOfDays: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperiencedays")
        val _cursorIndexOfRank: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperiencerank")
        val _cursorIndexOfBadgeUrl: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperiencebadgeUrl")
        val _cursorIndexOfNextMilestone: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperiencenextMilestone")
        val _cursorIndexOfSize: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperiencewidth")
        val _cursorIndexOfSize_1: Int = getColumnIndexOrThrow(_cursor,
            "sourcesource_creatoruserMemeExperienceheight")
        val _cursorIndexOfNote: Int = getColumnIndexOrThrow(_cursor, "copyrightnote")
        val _cursorIndexOfUrl_3: Int = getColumnIndexOrThrow(_cursor, "copyrighturl")
        val _cursorIndexOfWidth: Int = getColumnIndexOrThrow(_cursor, "sizewidth")
        val _cursorIndexOfHeight: Int = getColumnIndexOrThrow(_cursor, "sizeheight")
        val _cursorIndexOfUrl_4: Int = getColumnIndexOrThrow(_cursor, "videourl")
        val _cursorIndexOfDuration: Int = getColumnIndexOrThrow(_cursor, "videoduration")
        val _cursorIndexOfScreenUrl: Int = getColumnIndexOrThrow(_cursor,
            "vinescreenUrl")
        val _cursorIndexOfBytes: Int = getColumnIndexOrThrow(_cursor, "vinebytes")
        val _cursorIndexOfScreenUrl_1: Int = getColumnIndexOrThrow(_cursor,
            "coubscreenUrl")
        val _cursorIndexOfBytes_1: Int = getColumnIndexOrThrow(_cursor, "coubbytes")
        val _cursorIndexOfScreenUrl_2: Int = getColumnIndexOrThrow(_cursor,
            "gifscreenUrl")
        val _cursorIndexOfBytes_2: Int = getColumnIndexOrThrow(_cursor, "gifbytes")
        // gifcaptionText is the Gif's own caption text. captioncaptionText is a separate Caption
        // object, so the two caption columns are independent.
        val _cursorIndexOfCaptionText: Int = getColumnIndexOrThrow(_cursor,
            "gifcaptionText")
        val _cursorIndexOfMp4Url: Int = getColumnIndexOrThrow(_cursor, "gifmp4Url")
        val _cursorIndexOfMp4Bytes: Int = getColumnIndexOrThrow(_cursor, "gifmp4Bytes")
        val _cursorIndexOfCaptionText_1: Int = getColumnIndexOrThrow(_cursor,
            "captioncaptionText")
        val _cursorIndexOfUrl_5: Int = getColumnIndexOrThrow(_cursor, "appurl")
        val _cursorIndexOfIsScrollAllowed: Int = getColumnIndexOrThrow(_cursor,
            "appisScrollAllowed")
        val _cursorIndexOfScreenUrl_3: Int = getColumnIndexOrThrow(_cursor,
            "videoClipscreenUrl")
        val _cursorIndexOfBytes_3: Int = getColumnIndexOrThrow(_cursor, "videoClipbytes")
        val _cursorIndexOfSourceType: Int = getColumnIndexOrThrow(_cursor,
            "videoClipsourceType")
        val _cursorIndexOfLogoUrl: Int = getColumnIndexOrThrow(_cursor, "videoCliplogoUrl")
        // The keys are the creatorId of every row, with null values as placeholders.
        // __fetchRelationshipUserEntity replaces each value it can find and leaves the rest null.
        // ArrayMap keeps one entry per id, so rows that share a creator need only one lookup.
        val _tmpUsers: ArrayMap<String, UserEntity?> = ArrayMap<String, UserEntity?>()
        // The cursor starts before the first row, so moveToNext visits every row from the
        // beginning. creatorId is read as non-null text, matching the map's key type.
        while (_cursor.moveToNext()) {
          val _tmpKey: String
          _tmpKey = _cursor.getString(_cursorIndexOfCreatorId)
          _tmpUsers.put(_tmpKey, null)
        }
        // Puts the cursor back before the first row after the key scan. The mapping step then
        // positions it again with moveToFirst.
        _cursor.moveToPosition(-1)
        // Must run after the key scan and before the mapping step, because the mapping reads the
        // creator out of _tmpUsers. Calling it later would leave every creator null.
        __fetchRelationshipUserEntity(_tmpUsers)
        // Only the first row is mapped into the result, although the key scan looked at every row.
        val _result: GarlaVelWithUserEntity?
        if (_cursor.moveToFirst()) {
          val _tmp_1: GarlaVelEntity
          val _tmpId_1: String
          // id is the entity key and sits outside GarlaVelInfo. Every other column of the row,
          // including the flattened embedded objects, feeds the info object.
          _tmpId_1 = _cursor.getString(_cursorIndexOfId)
          val _tmpInfo: GarlaVelInfo
          val _tmpType: String?
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpPlaceholderColor: String?
          if (_cursor.isNull(_cursorIndexOfPlaceholderColor)) {
            _tmpPlaceholderColor = null
          } else {
            _tmpPlaceholderColor = _cursor.getString(_cursorIndexOfPlaceholderColor)
          }
          val _tmpTrackbackUrl: String?
          if (_cursor.isNull(_cursorIndexOfTrackbackUrl)) {
            _tmpTrackbackUrl = null
          } else {
            _tmpTrackbackUrl = _cursor.getString(_cursorIndexOfTrackbackUrl)
          }
          val _tmpIssueAt: Long
          // issueAt, creationDate and publishAt are Long values read without a NULL check. With
          // Android's SQLite cursor, a NULL in any of them reads as 0.
          _tmpIssueAt = _cursor.getLong(_cursorIndexOfIssueAt)
          val _tmpLink: String?
          if (_cursor.isNull(_cursorIndexOfItemLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _cursor.getString(_cursorIndexOfItemLink)
          }
          val _tmpTitle: String?
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
          }
          val _tmpTags: List<String>?
          val _tmp_2: String?
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfTags)
          }
          // Unlike items in findFeedCacheById, tags may stay null: the converter result is passed
          // on without an error() check.
          _tmpTags = this.__convertersStringListConverter.splitToStrings(_tmp_2)
          val _tmpShareUrl: String?
          if (_cursor.isNull(_cursorIndexOfShareUrl)) {
            _tmpShareUrl = null
          } else {
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl)
          }
          val _tmpState: String?
          if (_cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _cursor.getString(_cursorIndexOfState)
          }
          val _tmpCanBeBoosted: Boolean
          val _tmp_3: Int
          _tmp_3 = _cursor.getInt(_cursorIndexOfCanBeBoosted)
          // Booleans are stored as integers and restored with != 0. For example, a stored 1 gives
          // true, and a stored 0 or NULL gives false.
          _tmpCanBeBoosted = _tmp_3 != 0
          val _tmpCreationDate: Long
          _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate)
          val _tmpIsAbused: Boolean
          val _tmp_4: Int
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsAbused)
          _tmpIsAbused = _tmp_4 != 0
          val _tmpIsSmiled: Boolean
          val _tmp_5: Int
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsSmiled)
          _tmpIsSmiled = _tmp_5 != 0
          val _tmpIsPinned: Boolean
          val _tmp_6: Int
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsPinned)
          _tmpIsPinned = _tmp_6 != 0
          val _tmpIsUnsmiled: Boolean
          val _tmp_7: Int
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsUnsmiled)
          _tmpIsUnsmiled = _tmp_7 != 0
          val _tmpIsRepublished: Boolean
          val _tmp_8: Int
          _tmp_8 = _cursor.getInt(_cursorIndexOfIsRepublished)
          _tmpIsRepublished = _tmp_8 != 0
          val _tmpIsFeatured: Boolean
          val _tmp_9: Int
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsFeatured)
          _tmpIsFeatured = _tmp_9 != 0
          val _tmpIsBoosted: Boolean
          val _tmp_10: Int
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsBoosted)
          _tmpIsBoosted = _tmp_10 != 0
          val _tmpFaststart: Boolean
          val _tmp_11: Int
          _tmp_11 = _cursor.getInt(_cursorIndexOfFaststart)
          _tmpFaststart = _tmp_11 != 0
          val _tmpTopLabel: String?
          if (_cursor.isNull(_cursorIndexOfTopLabel)) {
            _tmpTopLabel = null
          } else {
            _tmpTopLabel = _cursor.getString(_cursorIndexOfTopLabel)
          }
          val _tmpBottomLabel: String?
          if (_cursor.isNull(_cursorIndexOfBottomLabel)) {
            _tmpBottomLabel = null
          } else {
            _tmpBottomLabel = _cursor.getString(_cursorIndexOfBottomLabel)
          }
          val _tmpShotStatus: String?
          if (_cursor.isNull(_cursorIndexOfShotStatus)) {
            _tmpShotStatus = null
          } else {
            _tmpShotStatus = _cursor.getString(_cursorIndexOfShotStatus)
          }
          val _tmpIsHotShare: Boolean
          val _tmp_12: Int
          _tmp_12 = _cursor.getInt(_cursorIndexOfIsHotShare)
          _tmpIsHotShare = _tmp_12 != 0
          val _tmpVisibility: String?
          if (_cursor.isNull(_cursorIndexOfVisibility)) {
            _tmpVisibility = null
          } else {
            _tmpVisibility = _cursor.getString(_cursorIndexOfVisibility)
          }
          val _tmpRisk: Int
          // risk is a non-null Int, so a NULL risk column becomes 0 rather than null.
          _tmpRisk = _cursor.getInt(_cursorIndexOfRisk)
          val _tmpPublishAt: Long
          _tmpPublishAt = _cursor.getLong(_cursorIndexOfPublishAt)
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          // lat, lon and engagementRate are nullable Doubles. The isNull check keeps a missing
          // value as null, where getDouble alone would return 0.0.
          val _tmpLat: Double?
          if (_cursor.isNull(_cursorIndexOfLat)) {
            _tmpLat = null
          } else {
            _tmpLat = _cursor.getDouble(_cursorIndexOfLat)
          }
          val _tmpLon: Double?
          if (_cursor.isNull(_cursorIndexOfLon)) {
            _tmpLon = null
          } else {
            _tmpLon = _cursor.getDouble(_cursorIndexOfLon)
          }
          val _tmpEngagementRate: Double?
          if (_cursor.isNull(_cursorIndexOfEngagementRate)) {
            _tmpEngagementRate = null
          } else {
            _tmpEngagementRate = _cursor.getDouble(_cursorIndexOfEngagementRate)
          }
          val _tmpEngagementRateExplain: String?
          if (_cursor.isNull(_cursorIndexOfEngagementRateExplain)) {
            _tmpEngagementRateExplain = null
          } else {
            _tmpEngagementRateExplain = _cursor.getString(_cursorIndexOfEngagementRateExplain)
          }
          val _tmpIsViewed: Boolean
          val _tmp_13: Int
          _tmp_13 = _cursor.getInt(_cursorIndexOfIsViewed)
          _tmpIsViewed = _tmp_13 != 0
          val _tmpCreatorId: String
          // creatorId is read again later as the lookup key. Both reads take the same column of
          // the same row, so the info's creatorId and the key used on _tmpUsers always agree.
          _tmpCreatorId = _cursor.getString(_cursorIndexOfCreatorId)
          val _tmpIsUnsafe: Boolean
          val _tmp_14: Int
          _tmp_14 = _cursor.getInt(_cursorIndexOfIsUnsafe)
          _tmpIsUnsafe = _tmp_14 != 0
          // A ThumbEntity exists when any of its eight columns is non-NULL; if all are NULL the
          // thumb is null. Example: with only thumburl set, the thumb gets that url, null for the
          // five other urls, and a proportional size of 0 by 0.
          val _tmpThumb: ThumbEntity?
          if (!(_cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfThumbLargeUrl) &&
              _cursor.isNull(_cursorIndexOfThumbWebpUrl) &&
              _cursor.isNull(_cursorIndexOfThumbLargeWebpUrl) &&
              _cursor.isNull(_cursorIndexOfThumbProportionalUrl) &&
              _cursor.isNull(_cursorIndexOfThumbProportionalWebpUrl) &&
              _cursor.isNull(_cursorIndexOfThumbProportionalSizeWidth) &&
              _cursor.isNull(_cursorIndexOfThumbProportionalSizeHeight))) {
            // Inside a present thumb the proportional size is always created and never null, even
            // when both of its columns are NULL.
            val _tmpProportionalSize: MemeExperienceSize
            _tmpProportionalSize = MemeExperienceSize()
            val _tmpWidth: Int
            // Width and height use getInt with no NULL check, so a missing value becomes 0.
            _tmpWidth = _cursor.getInt(_cursorIndexOfThumbProportionalSizeWidth)
            _tmpProportionalSize.setWidth(_tmpWidth)
            val _tmpHeight: Int
            _tmpHeight = _cursor.getInt(_cursorIndexOfThumbProportionalSizeHeight)
            _tmpProportionalSize.setHeight(_tmpHeight)
            _tmpThumb = ThumbEntity()
            if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
              _tmpThumb.setUrl(null)
            } else {
              _tmpThumb.setUrl(_cursor.getString(_cursorIndexOfThumbUrl))
            }
            if (_cursor.isNull(_cursorIndexOfThumbLargeUrl)) {
              _tmpThumb.setLargeUrl(null)
            } else {
              _tmpThumb.setLargeUrl(_cursor.getString(_cursorIndexOfThumbLargeUrl))
            }
            if (_cursor.isNull(_cursorIndexOfThumbWebpUrl)) {
              _tmpThumb.setWebpUrl(null)
            } else {
              _tmpThumb.setWebpUrl(_cursor.getString(_cursorIndexOfThumbWebpUrl))
            }
            if (_cursor.isNull(_cursorIndexOfThumbLargeWebpUrl)) {
              _tmpThumb.setLargeWebpUrl(null)
            } else {
              _tmpThumb.setLargeWebpUrl(_cursor.getString(_cursorIndexOfThumbLargeWebpUrl))
            }
            if (_cursor.isNull(_cursorIndexOfThumbProportionalUrl)) {
              _tmpThumb.setProportionalUrl(null)
            } else {
              _tmpThumb.setProportionalUrl(_cursor.getString(_cursorIndexOfThumbProportionalUrl))
            }
            if (_cursor.isNull(_cursorIndexOfThumbProportionalWebpUrl)) {
              _tmpThumb.setProportionalWebpUrl(null)
            } else {
              _tmpThumb.setProportionalWebpUrl(_cursor.getString(_cursorIndexOfThumbProportionalWebpUrl))
            }
            _tmpThumb.setProportionalSize(_tmpProportionalSize)
          } else {
            _tmpThumb = null
          }
          // Stats are not nullable. GarlaVelStats is always built, and each of its seven counts
          // falls back to 0 when its column is NULL. Example: numsmiles 12 with every other num
          // column NULL gives smiles 12 and zero for the other six.
          val _tmpStats: GarlaVelStats
          _tmpStats = GarlaVelStats()
          val _tmpSmiles: Int
          _tmpSmiles = _cursor.getInt(_cursorIndexOfNumSmiles)
          _tmpStats.setSmiles(_tmpSmiles)
          val _tmpUnsmiles: Int
          _tmpUnsmiles = _cursor.getInt(_cursorIndexOfNumUnsmiles)
          _tmpStats.setUnsmiles(_tmpUnsmiles)
          val _tmpComments: Int
          _tmpComments = _cursor.getInt(_cursorIndexOfNumComments)
          _tmpStats.setComments(_tmpComments)
          val _tmpReplies: Int
          _tmpReplies = _cursor.getInt(_cursorIndexOfNumReplies)
          _tmpStats.setReplies(_tmpReplies)
          val _tmpRepublished: Int
          _tmpRepublished = _cursor.getInt(_cursorIndexOfNumRepublished)
          _tmpStats.setRepublished(_tmpRepublished)
          val _tmpViews: Int
          _tmpViews = _cursor.getInt(_cursorIndexOfNumViews)
          _tmpStats.setViews(_tmpViews)
          val _tmpGuestSmiles: Int
          _tmpGuestSmiles = _cursor.getInt(_cursorIndexOfNumGuestSmiles)
          _tmpStats.setGuestSmiles(_tmpGuestSmiles)
          // Source is built when any of its columns is non-NULL: its own sourceid or any of the
          // creator's columns. Example: only sourceid set gives a Source with that id and a null
          // creator. Only sourcesource_creatoruserId set gives a Source with a null id and a
          // creator carrying that userId.
          val _tmpSource: Source?
          if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUserId) &&
              _cursor.isNull(_cursorIndexOfNick) && _cursor.isNull(_cursorIndexOfAbout) &&
              _cursor.isNull(_cursorIndexOfSex) && _cursor.isNull(_cursorIndexOfBirthDate) &&
              _cursor.isNull(_cursorIndexOfNicknameColor) &&
              _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfCoverBgColor)
              && _cursor.isNull(_cursorIndexOfVerified) &&
              _cursor.isNull(_cursorIndexOfBanned) && _cursor.isNull(_cursorIndexOfBlocked) &&
              _cursor.isNull(_cursorIndexOfInCurrentUserSubscriptions) &&
              _cursor.isNull(_cursorIndexOfInCurrentUserSubscribers) &&
              _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfAreYouBlocked)
              && _cursor.isNull(_cursorIndexOfModerator) &&
              _cursor.isNull(_cursorIndexOfGarlavelTeamMember) &&
              _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfWebUrl) &&
              _cursor.isNull(_cursorIndexOfTotalPosts) &&
              _cursor.isNull(_cursorIndexOfTotalSmiles) && _cursor.isNull(_cursorIndexOfPhone)
              && _cursor.isNull(_cursorIndexOfUnconfirmedPhone) &&
              _cursor.isNull(_cursorIndexOfMessagingPrivacyStatus) &&
              _cursor.isNull(_cursorIndexOfMessengerToken) &&
              _cursor.isNull(_cursorIndexOfIsPrivate) &&
              _cursor.isNull(_cursorIndexOfIsBlockedInMessenger) &&
              _cursor.isNull(_cursorIndexOfIsAvailableForChat) &&
              _cursor.isNull(_cursorIndexOfMessengerActive) &&
              _cursor.isNull(_cursorIndexOfSubscribedToUpdates) &&
              _cursor.isNull(_cursorIndexOfWasBanned) &&
              _cursor.isNull(_cursorIndexOfIsProfileEmpty) &&
              _cursor.isNull(_cursorIndexOfBlockType) &&
              _cursor.isNull(_cursorIndexOfIndirectlyBlockedUsersCount) &&
              _cursor.isNull(_cursorIndexOfHaveUnnotifiedStrikes) &&
              _cursor.isNull(_cursorIndexOfHometown) && _cursor.isNull(_cursorIndexOfLocation) &&
              _cursor.isNull(_cursorIndexOfExploreNote) && _cursor.isNull(_cursorIndexOfBan) &&
              _cursor.isNull(_cursorIndexOfUrl_1) &&
              _cursor.isNull(_cursorIndexOfBackgroundColor) &&
              _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
              _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfId_2) &&
              _cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfId_3) &&
              _cursor.isNull(_cursorIndexOfNick_1) && _cursor.isNull(_cursorIndexOfLink) &&
              _cursor.isNull(_cursorIndexOfHidden) && _cursor.isNull(_cursorIndexOfId_4) &&
              _cursor.isNull(_cursorIndexOfNick_2) && _cursor.isNull(_cursorIndexOfLink_1) &&
              _cursor.isNull(_cursorIndexOfHidden_1) && _cursor.isNull(_cursorIndexOfId_5) &&
              _cursor.isNull(_cursorIndexOfNick_3) && _cursor.isNull(_cursorIndexOfLink_2) &&
              _cursor.isNull(_cursorIndexOfHidden_2) && _cursor.isNull(_cursorIndexOfId_6) &&
              _cursor.isNull(_cursorIndexOfNick_4) && _cursor.isNull(_cursorIndexOfLink_3) &&
              _cursor.isNull(_cursorIndexOfHidden_3) && _cursor.isNull(_cursorIndexOfId_7) &&
              _cursor.isNull(_cursorIndexOfNick_5) && _cursor.isNull(_cursorIndexOfLink_4) &&
              _cursor.isNull(_cursorIndexOfHidden_4) && _cursor.isNull(_cursorIndexOfId_8) &&
              _cursor.isNull(_cursorIndexOfNick_6) && _cursor.isNull(_cursorIndexOfLink_5) &&
              _cursor.isNull(_cursorIndexOfHidden_5) &&
              _cursor.isNull(_cursorIndexOfSubscriptionsCount) &&
              _cursor.isNull(_cursorIndexOfSubscribersCount) &&
              _cursor.isNull(_cursorIndexOfTotalPostsCount) &&
              _cursor.isNull(_cursorIndexOfTotalSmilesCount) &&
              _cursor.isNull(_cursorIndexOfCreatedPostsCount) &&
              _cursor.isNull(_cursorIndexOfFeaturedPostsCount) && _cursor.isNull(_cursorIndexOfDays)
              && _cursor.isNull(_cursorIndexOfRank) &&
              _cursor.isNull(_cursorIndexOfBadgeUrl) &&
              _cursor.isNull(_cursorIndexOfNextMilestone) && _cursor.isNull(_cursorIndexOfSize)
              && _cursor.isNull(_cursorIndexOfSize_1))) {
            // This check is the Source check without sourceid. A creator is built whenever any
            // prefixed creator column holds a value.
            val _tmpCreator: UserEntity?
            if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNick) &&
                _cursor.isNull(_cursorIndexOfAbout) && _cursor.isNull(_cursorIndexOfSex) &&
                _cursor.isNull(_cursorIndexOfBirthDate) &&
                _cursor.isNull(_cursorIndexOfNicknameColor) &&
                _cursor.isNull(_cursorIndexOfCoverUrl) &&
                _cursor.isNull(_cursorIndexOfCoverBgColor) &&
                _cursor.isNull(_cursorIndexOfVerified) &&
                _cursor.isNull(_cursorIndexOfBanned) && _cursor.isNull(_cursorIndexOfBlocked) &&
                _cursor.isNull(_cursorIndexOfInCurrentUserSubscriptions) &&
                _cursor.isNull(_cursorIndexOfInCurrentUserSubscribers) &&
                _cursor.isNull(_cursorIndexOfDeleted) &&
                _cursor.isNull(_cursorIndexOfAreYouBlocked) &&
                _cursor.isNull(_cursorIndexOfModerator) &&
                _cursor.isNull(_cursorIndexOfGarlavelTeamMember) &&
                _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfWebUrl) &&
                _cursor.isNull(_cursorIndexOfTotalPosts) &&
                _cursor.isNull(_cursorIndexOfTotalSmiles) &&
                _cursor.isNull(_cursorIndexOfPhone) &&
                _cursor.isNull(_cursorIndexOfUnconfirmedPhone) &&
                _cursor.isNull(_cursorIndexOfMessagingPrivacyStatus) &&
                _cursor.isNull(_cursorIndexOfMessengerToken) &&
                _cursor.isNull(_cursorIndexOfIsPrivate) &&
                _cursor.isNull(_cursorIndexOfIsBlockedInMessenger) &&
                _cursor.isNull(_cursorIndexOfIsAvailableForChat) &&
                _cursor.isNull(_cursorIndexOfMessengerActive) &&
                _cursor.isNull(_cursorIndexOfSubscribedToUpdates) &&
                _cursor.isNull(_cursorIndexOfWasBanned) &&
                _cursor.isNull(_cursorIndexOfIsProfileEmpty) &&
                _cursor.isNull(_cursorIndexOfBlockType) &&
                _cursor.isNull(_cursorIndexOfIndirectlyBlockedUsersCount) &&
                _cursor.isNull(_cursorIndexOfHaveUnnotifiedStrikes) &&
                _cursor.isNull(_cursorIndexOfHometown) &&
                _cursor.isNull(_cursorIndexOfLocation) &&
                _cursor.isNull(_cursorIndexOfExploreNote) && _cursor.isNull(_cursorIndexOfBan) &&
                _cursor.isNull(_cursorIndexOfUrl_1) &&
                _cursor.isNull(_cursorIndexOfBackgroundColor) &&
                _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
                _cursor.isNull(_cursorIndexOfLarge) && _cursor.isNull(_cursorIndexOfId_2) &&
                _cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfId_3) &&
                _cursor.isNull(_cursorIndexOfNick_1) && _cursor.isNull(_cursorIndexOfLink) &&
                _cursor.isNull(_cursorIndexOfHidden) && _cursor.isNull(_cursorIndexOfId_4) &&
                _cursor.isNull(_cursorIndexOfNick_2) && _cursor.isNull(_cursorIndexOfLink_1) &&
                _cursor.isNull(_cursorIndexOfHidden_1) && _cursor.isNull(_cursorIndexOfId_5) &&
                _cursor.isNull(_cursorIndexOfNick_3) && _cursor.isNull(_cursorIndexOfLink_2) &&
                _cursor.isNull(_cursorIndexOfHidden_2) && _cursor.isNull(_cursorIndexOfId_6) &&
                _cursor.isNull(_cursorIndexOfNick_4) && _cursor.isNull(_cursorIndexOfLink_3) &&
                _cursor.isNull(_cursorIndexOfHidden_3) && _cursor.isNull(_cursorIndexOfId_7) &&
                _cursor.isNull(_cursorIndexOfNick_5) && _cursor.isNull(_cursorIndexOfLink_4) &&
                _cursor.isNull(_cursorIndexOfHidden_4) && _cursor.isNull(_cursorIndexOfId_8) &&
                _cursor.isNull(_cursorIndexOfNick_6) && _cursor.isNull(_cursorIndexOfLink_5) &&
                _cursor.isNull(_cursorIndexOfHidden_5) &&
                _cursor.isNull(_cursorIndexOfSubscriptionsCount) &&
                _cursor.isNull(_cursorIndexOfSubscribersCount) &&
                _cursor.isNull(_cursorIndexOfTotalPostsCount) &&
                _cursor.isNull(_cursorIndexOfTotalSmilesCount) &&
                _cursor.isNull(_cursorIndexOfCreatedPostsCount) &&
                _cursor.isNull(_cursorIndexOfFeaturedPostsCount) && _cursor.isNull(_cursorIndexOfDays)
                && _cursor.isNull(_cursorIndexOfRank) &&
                _cursor.isNull(_cursorIndexOfBadgeUrl) &&
                _cursor.isNull(_cursorIndexOfNextMilestone) && _cursor.isNull(_cursorIndexOfSize)
                && _cursor.isNull(_cursorIndexOfSize_1))) {
              val _tmp_15: UserInfoEntity2
              val _tmpUserId: String
              // userId is read as non-null text with no isNull check. It becomes the UserEntity
              // key, separate from the UserInfoEntity2 built from the remaining creator columns.
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
              val _tmpNick: String?
              if (_cursor.isNull(_cursorIndexOfNick)) {
                _tmpNick = null
              } else {
                _tmpNick = _cursor.getString(_cursorIndexOfNick)
              }
              val _tmpAbout: String?
              if (_cursor.isNull(_cursorIndexOfAbout)) {
                _tmpAbout = null
              } else {
                _tmpAbout = _cursor.getString(_cursorIndexOfAbout)
              }
              val _tmpSex: String?
              if (_cursor.isNull(_cursorIndexOfSex)) {
                _tmpSex = null
              } else {
                _tmpSex = _cursor.getString(_cursorIndexOfSex)
              }
              val _tmpBirthDate: String?
              if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                _tmpBirthDate = null
              } else {
                _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate)
              }
              val _tmpNicknameColor: String?
              if (_cursor.isNull(_cursorIndexOfNicknameColor)) {
                _tmpNicknameColor = null
              } else {
                _tmpNicknameColor = _cursor.getString(_cursorIndexOfNicknameColor)
              }
              // A Photo exists when any of url, backgroundColor or the three thumbnail columns is
              // set. Thumbnails form a separate nested level checked on their own three columns,
              // so a photo with just a url has null thumbnails.
              val _tmpPhoto: Photo?
              if (!(_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfBackgroundColor)
                  && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
                  _cursor.isNull(_cursorIndexOfLarge))) {
                val _tmpThumbnails: PhotoThumbnails?
                if (!(_cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
                    _cursor.isNull(_cursorIndexOfLarge))) {
                  _tmpThumbnails = PhotoThumbnails()
                  if (_cursor.isNull(_cursorIndexOfSmall)) {
                    _tmpThumbnails.setSmall(null)
                  } else {
                    _tmpThumbnails.setSmall(_cursor.getString(_cursorIndexOfSmall))
                  }
                  if (_cursor.isNull(_cursorIndexOfMedium)) {
                    _tmpThumbnails.setMedium(null)
                  } else {
                    _tmpThumbnails.setMedium(_cursor.getString(_cursorIndexOfMedium))
                  }
                  if (_cursor.isNull(_cursorIndexOfLarge)) {
                    _tmpThumbnails.setLarge(null)
                  } else {
                    _tmpThumbnails.setLarge(_cursor.getString(_cursorIndexOfLarge))
                  }
                } else {
                  _tmpThumbnails = null
                }
                // The Photo is created after its thumbnails, so setThumbnails at the end attaches
                // either the built object or null.
                _tmpPhoto = Photo()
                if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                  _tmpPhoto.setUrl(null)
                } else {
                  _tmpPhoto.setUrl(_cursor.getString(_cursorIndexOfUrl_1))
                }
                if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
                  _tmpPhoto.setBackgroundColor(null)
                } else {
                  _tmpPhoto.setBackgroundColor(_cursor.getString(_cursorIndexOfBackgroundColor))
                }
                _tmpPhoto.setThumbnails(_tmpThumbnails)
              } else {
                _tmpPhoto = null
              }
              val _tmpCoverUrl: String?
              if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                _tmpCoverUrl = null
              } else {
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl)
              }
              val _tmpCoverBgColor: String?
              if (_cursor.isNull(_cursorIndexOfCoverBgColor)) {
                _tmpCoverBgColor = null
              } else {
                _tmpCoverBgColor = _cursor.getString(_cursorIndexOfCoverBgColor)
              }
              val _tmpVerified: Boolean
              val _tmp_16: Int
              _tmp_16 = _cursor.getInt(_cursorIndexOfVerified)
              _tmpVerified = _tmp_16 != 0
              val _tmpBanned: Boolean
              val _tmp_17: Int
              _tmp_17 = _cursor.getInt(_cursorIndexOfBanned)
              _tmpBanned = _tmp_17 != 0
              val _tmpBlocked: Boolean
              val _tmp_18: Int
              _tmp_18 = _cursor.getInt(_cursorIndexOfBlocked)
              _tmpBlocked = _tmp_18 != 0
              val _tmpInCurrentUserSubscriptions: Boolean
              val _tmp_19: Int
              _tmp_19 = _cursor.getInt(_cursorIndexOfInCurrentUserSubscriptions)
              _tmpInCurrentUserSubscriptions = _tmp_19 != 0
              val _tmpInCurrentUserSubscribers: Boolean
              val _tmp_20: Int
              _tmp_20 = _cursor.getInt(_cursorIndexOfInCurrentUserSubscribers)
              _tmpInCurrentUserSubscribers = _tmp_20 != 0
              val _tmpDeleted: Boolean
              val _tmp_21: Int
              _tmp_21 = _cursor.getInt(_cursorIndexOfDeleted)
              _tmpDeleted = _tmp_21 != 0
              val _tmpAreYouBlocked: Boolean
              val _tmp_22: Int
              _tmp_22 = _cursor.getInt(_cursorIndexOfAreYouBlocked)
              _tmpAreYouBlocked = _tmp_22 != 0
              val _tmpModerator: Boolean
              val _tmp_23: Int
              _tmp_23 = _cursor.getInt(_cursorIndexOfModerator)
              _tmpModerator = _tmp_23 != 0
              val _tmpGarlavelTeamMember: Boolean
              val _tmp_24: Int
              _tmp_24 = _cursor.getInt(_cursorIndexOfGarlavelTeamMember)
              _tmpGarlavelTeamMember = _tmp_24 != 0
              val _tmpEmail: String?
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
              }
              val _tmpWebUrl: String?
              if (_cursor.isNull(_cursorIndexOfWebUrl)) {
                _tmpWebUrl = null
              } else {
                _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
              }
              val _tmpTotalPosts: Int
              _tmpTotalPosts = _cursor.getInt(_cursorIndexOfTotalPosts)
              // totalSmiles is read as a Long while totalPosts is an Int. The Long read keeps
              // counts beyond the Int range intact.
              val _tmpTotalSmiles: Long
              _tmpTotalSmiles = _cursor.getLong(_cursorIndexOfTotalSmiles)
              val _tmpPhone: String?
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null
              } else {
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone)
              }
              val _tmpUnconfirmedPhone: String?
              if (_cursor.isNull(_cursorIndexOfUnconfirmedPhone)) {
                _tmpUnconfirmedPhone = null
              } else {
                _tmpUnconfirmedPhone = _cursor.getString(_cursorIndexOfUnconfirmedPhone)
              }
              val _tmpMessagingPrivacyStatus: String?
              if (_cursor.isNull(_cursorIndexOfMessagingPrivacyStatus)) {
                _tmpMessagingPrivacyStatus = null
              } else {
                _tmpMessagingPrivacyStatus = _cursor.getString(_cursorIndexOfMessagingPrivacyStatus)
              }
              val _tmpMessengerToken: String?
              if (_cursor.isNull(_cursorIndexOfMessengerToken)) {
                _tmpMessengerToken = null
              } else {
                _tmpMessengerToken = _cursor.getString(_cursorIndexOfMessengerToken)
              }
              val _tmpIsPrivate: Boolean
              val _tmp_25: Int
              _tmp_25 = _cursor.getInt(_cursorIndexOfIsPrivate)
              _tmpIsPrivate = _tmp_25 != 0
              val _tmpIsBlockedInMessenger: Boolean
              val _tmp_26: Int
              _tmp_26 = _cursor.getInt(_cursorIndexOfIsBlockedInMessenger)
              _tmpIsBlockedInMessenger = _tmp_26 != 0
              val _tmpIsAvailableForChat: Boolean
              val _tmp_27: Int
              _tmp_27 = _cursor.getInt(_cursorIndexOfIsAvailableForChat)
              _tmpIsAvailableForChat = _tmp_27 != 0
              val _tmpMessengerActive: Boolean
              val _tmp_28: Int
              _tmp_28 = _cursor.getInt(_cursorIndexOfMessengerActive)
              _tmpMessengerActive = _tmp_28 != 0
              val _tmpSubscribedToUpdates: Boolean
              val _tmp_29: Int
              _tmp_29 = _cursor.getInt(_cursorIndexOfSubscribedToUpdates)
              _tmpSubscribedToUpdates = _tmp_29 != 0
              val _tmpWasBanned: Boolean
              val _tmp_30: Int
              _tmp_30 = _cursor.getInt(_cursorIndexOfWasBanned)
              _tmpWasBanned = _tmp_30 != 0
              val _tmpIsProfileEmpty: Boolean
              val _tmp_31: Int
              _tmp_31 = _cursor.getInt(_cursorIndexOfIsProfileEmpty)
              _tmpIsProfileEmpty = _tmp_31 != 0
              val _tmpBlockType: String?
              if (_cursor.isNull(_cursorIndexOfBlockType)) {
                _tmpBlockType = null
              } else {
                _tmpBlockType = _cursor.getString(_cursorIndexOfBlockType)
              }
              val _tmpIndirectlyBlockedUsersCount: Int
              // indirectlyBlockedUsersCount is a plain Int and reads as 0 when NULL.
              _tmpIndirectlyBlockedUsersCount = _cursor.getInt(_cursorIndexOfIndirectlyBlockedUsersCount)
              val _tmpHaveUnnotifiedStrikes: Boolean
              val _tmp_32: Int
              _tmp_32 = _cursor.getInt(_cursorIndexOfHaveUnnotifiedStrikes)
              _tmpHaveUnnotifiedStrikes = _tmp_32 != 0
              val _tmpHometown: String?
              if (_cursor.isNull(_cursorIndexOfHometown)) {
                _tmpHometown = null
              } else {
                _tmpHometown = _cursor.getString(_cursorIndexOfHometown)
              }
              val _tmpLocation: String?
              if (_cursor.isNull(_cursorIndexOfLocation)) {
                _tmpLocation = null
              } else {
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
              }
              val _tmpExploreNote: String?
              if (_cursor.isNull(_cursorIndexOfExploreNote)) {
                _tmpExploreNote = null
              } else {
                _tmpExploreNote = _cursor.getString(_cursorIndexOfExploreNote)
              }
              val _tmp_33: String?
              if (_cursor.isNull(_cursorIndexOfBan)) {
                _tmp_33 = null
              } else {
                _tmp_33 = _cursor.getString(_cursorIndexOfBan)
              }
              // The bans text is passed to fromJson only when it is non-NULL. A NULL column yields
              // a null ban without calling the converter.
              val _tmpBan = if (_tmp_33 == null) null else UserBanEntityConverter.fromJson(_tmp_33)
              // A Badge is skipped only when badgeId and badgeUrl are both NULL. Otherwise both
              // columns are read and passed to the Badge constructor in id, url order.
              val _tmpBadge: Badge?
              if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfUrl_2)) {
                _tmpBadge = null
              } else {
                val _tmpId_3: String
                _tmpId_3 = _cursor.getString(_cursorIndexOfId_2)
                val _tmpUrl_1: String
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_2)
                _tmpBadge = Badge(_tmpId_3,_tmpUrl_1)
              }
              // SocialAccounts is created when any of the 24 social columns is set, and it then
              // holds all six slots. Each slot is null unless one of its own four columns has a
              // value. Example: only socialtwitternick set gives twitter with that nick and hidden
              // false, and the other five accounts null.
              val _tmpSocial: SocialAccounts?
              if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfNick_1) &&
                  _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfHidden) &&
                  _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfNick_2) &&
                  _cursor.isNull(_cursorIndexOfLink_1) && _cursor.isNull(_cursorIndexOfHidden_1) &&
                  _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfNick_3) &&
                  _cursor.isNull(_cursorIndexOfLink_2) && _cursor.isNull(_cursorIndexOfHidden_2) &&
                  _cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfNick_4) &&
                  _cursor.isNull(_cursorIndexOfLink_3) && _cursor.isNull(_cursorIndexOfHidden_3) &&
                  _cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfNick_5) &&
                  _cursor.isNull(_cursorIndexOfLink_4) && _cursor.isNull(_cursorIndexOfHidden_4) &&
                  _cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfNick_6) &&
                  _cursor.isNull(_cursorIndexOfLink_5) && _cursor.isNull(_cursorIndexOfHidden_5))) {
                // Each account follows the same pattern over four columns. All four NULL means no
                // account. Otherwise id, nick and link keep NULL as null, while isHidden turns
                // NULL into false.
                val _tmpFacebook: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfNick_1) &&
                    _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfHidden))) {
                  _tmpFacebook = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_3)) {
                    _tmpFacebook.setId(null)
                  } else {
                    _tmpFacebook.setId(_cursor.getString(_cursorIndexOfId_3))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_1)) {
                    _tmpFacebook.setNick(null)
                  } else {
                    _tmpFacebook.setNick(_cursor.getString(_cursorIndexOfNick_1))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink)) {
                    _tmpFacebook.setLink(null)
                  } else {
                    _tmpFacebook.setLink(_cursor.getString(_cursorIndexOfLink))
                  }
                  val _tmp_34: Int
                  _tmp_34 = _cursor.getInt(_cursorIndexOfHidden)
                  _tmpFacebook.setHidden(_tmp_34 != 0)
                } else {
                  _tmpFacebook = null
                }
                val _tmpGoogle: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfNick_2) &&
                    _cursor.isNull(_cursorIndexOfLink_1) && _cursor.isNull(_cursorIndexOfHidden_1))) {
                  _tmpGoogle = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_4)) {
                    _tmpGoogle.setId(null)
                  } else {
                    _tmpGoogle.setId(_cursor.getString(_cursorIndexOfId_4))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_2)) {
                    _tmpGoogle.setNick(null)
                  } else {
                    _tmpGoogle.setNick(_cursor.getString(_cursorIndexOfNick_2))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink_1)) {
                    _tmpGoogle.setLink(null)
                  } else {
                    _tmpGoogle.setLink(_cursor.getString(_cursorIndexOfLink_1))
                  }
                  val _tmp_35: Int
                  _tmp_35 = _cursor.getInt(_cursorIndexOfHidden_1)
                  _tmpGoogle.setHidden(_tmp_35 != 0)
                } else {
                  _tmpGoogle = null
                }
                val _tmpTwitter: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfNick_3) &&
                    _cursor.isNull(_cursorIndexOfLink_2) && _cursor.isNull(_cursorIndexOfHidden_2))) {
                  _tmpTwitter = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_5)) {
                    _tmpTwitter.setId(null)
                  } else {
                    _tmpTwitter.setId(_cursor.getString(_cursorIndexOfId_5))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_3)) {
                    _tmpTwitter.setNick(null)
                  } else {
                    _tmpTwitter.setNick(_cursor.getString(_cursorIndexOfNick_3))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink_2)) {
                    _tmpTwitter.setLink(null)
                  } else {
                    _tmpTwitter.setLink(_cursor.getString(_cursorIndexOfLink_2))
                  }
                  val _tmp_36: Int
                  _tmp_36 = _cursor.getInt(_cursorIndexOfHidden_2)
                  _tmpTwitter.setHidden(_tmp_36 != 0)
                } else {
                  _tmpTwitter = null
                }
                val _tmpVk: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfNick_4) &&
                    _cursor.isNull(_cursorIndexOfLink_3) && _cursor.isNull(_cursorIndexOfHidden_3))) {
                  _tmpVk = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_6)) {
                    _tmpVk.setId(null)
                  } else {
                    _tmpVk.setId(_cursor.getString(_cursorIndexOfId_6))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_4)) {
                    _tmpVk.setNick(null)
                  } else {
                    _tmpVk.setNick(_cursor.getString(_cursorIndexOfNick_4))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink_3)) {
                    _tmpVk.setLink(null)
                  } else {
                    _tmpVk.setLink(_cursor.getString(_cursorIndexOfLink_3))
                  }
                  val _tmp_37: Int
                  _tmp_37 = _cursor.getInt(_cursorIndexOfHidden_3)
                  _tmpVk.setHidden(_tmp_37 != 0)
                } else {
                  _tmpVk = null
                }
                val _tmpApple: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_7) && _cursor.isNull(_cursorIndexOfNick_5) &&
                    _cursor.isNull(_cursorIndexOfLink_4) && _cursor.isNull(_cursorIndexOfHidden_4))) {
                  _tmpApple = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_7)) {
                    _tmpApple.setId(null)
                  } else {
                    _tmpApple.setId(_cursor.getString(_cursorIndexOfId_7))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_5)) {
                    _tmpApple.setNick(null)
                  } else {
                    _tmpApple.setNick(_cursor.getString(_cursorIndexOfNick_5))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink_4)) {
                    _tmpApple.setLink(null)
                  } else {
                    _tmpApple.setLink(_cursor.getString(_cursorIndexOfLink_4))
                  }
                  val _tmp_38: Int
                  _tmp_38 = _cursor.getInt(_cursorIndexOfHidden_4)
                  _tmpApple.setHidden(_tmp_38 != 0)
                } else {
                  _tmpApple = null
                }
                val _tmpOdnoklassniki: SocialAccount?
                if (!(_cursor.isNull(_cursorIndexOfId_8) && _cursor.isNull(_cursorIndexOfNick_6) &&
                    _cursor.isNull(_cursorIndexOfLink_5) && _cursor.isNull(_cursorIndexOfHidden_5))) {
                  _tmpOdnoklassniki = SocialAccount()
                  if (_cursor.isNull(_cursorIndexOfId_8)) {
                    _tmpOdnoklassniki.setId(null)
                  } else {
                    _tmpOdnoklassniki.setId(_cursor.getString(_cursorIndexOfId_8))
                  }
                  if (_cursor.isNull(_cursorIndexOfNick_6)) {
                    _tmpOdnoklassniki.setNick(null)
                  } else {
                    _tmpOdnoklassniki.setNick(_cursor.getString(_cursorIndexOfNick_6))
                  }
                  if (_cursor.isNull(_cursorIndexOfLink_5)) {
                    _tmpOdnoklassniki.setLink(null)
                  } else {
                    _tmpOdnoklassniki.setLink(_cursor.getString(_cursorIndexOfLink_5))
                  }
                  val _tmp_39: Int
                  _tmp_39 = _cursor.getInt(_cursorIndexOfHidden_5)
                  _tmpOdnoklassniki.setHidden(_tmp_39 != 0)
                } else {
                  _tmpOdnoklassniki = null
                }
                // The six setters are independent of each other. An account left null above stays
                // null in the result.
                _tmpSocial = SocialAccounts()
                _tmpSocial.setFacebook(_tmpFacebook)
                _tmpSocial.setGoogle(_tmpGoogle)
                _tmpSocial.setTwitter(_tmpTwitter)
                _tmpSocial.setVk(_tmpVk)
                _tmpSocial.setApple(_tmpApple)
                _tmpSocial.setOdnoklassniki(_tmpOdnoklassniki)
              } else {
                _tmpSocial = null
              }
              // Counters exist when any of the six count columns is set. A present UserCounters
              // then has 0 for every count whose column is NULL.
              val _tmpCounters: UserCounters?
              if (!(_cursor.isNull(_cursorIndexOfSubscriptionsCount) &&
                  _cursor.isNull(_cursorIndexOfSubscribersCount) &&
                  _cursor.isNull(_cursorIndexOfTotalPostsCount) &&
                  _cursor.isNull(_cursorIndexOfTotalSmilesCount) &&
                  _cursor.isNull(_cursorIndexOfCreatedPostsCount) &&
                  _cursor.isNull(_cursorIndexOfFeaturedPostsCount))) {
                val _tmpSubscriptionsCount: Int
                _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount)
                val _tmpSubscribersCount: Int
                _tmpSubscribersCount = _cursor.getInt(_cursorIndexOfSubscribersCount)
                val _tmpTotalPostsCount: Int
                _tmpTotalPostsCount = _cursor.getInt(_cursorIndexOfTotalPostsCount)
                val _tmpTotalSmilesCount: Long
                _tmpTotalSmilesCount = _cursor.getLong(_cursorIndexOfTotalSmilesCount)
                val _tmpCreatedPostsCount: Int
                _tmpCreatedPostsCount = _cursor.getInt(_cursorIndexOfCreatedPostsCount)
                val _tmpFeaturedPostsCount: Int
                _tmpFeaturedPostsCount = _cursor.getInt(_cursorIndexOfFeaturedPostsCount)
                _tmpCounters = UserCounters()
                _tmpCounters.setSubscriptionsCount(_tmpSubscriptionsCount)
                _tmpCounters.setSubscribersCount(_tmpSubscribersCount)
                _tmpCounters.setTotalPostsCount(_tmpTotalPostsCount)
                _tmpCounters.setTotalSmilesCount(_tmpTotalSmilesCount)
                _tmpCounters.setCreatedPostsCount(_tmpCreatedPostsCount)
                _tmpCounters.setFeaturedPostsCount(_tmpFeaturedPostsCount)
              } else {
                _tmpCounters = null
              }
              // MemeExperience appears when any of its six columns is set. days and nextMilestone
              // fall back to 0, rank and badgeUrl stay nullable, and size is null unless width or
              // height is set.
              val _tmpMeme: MemeExperience?
              if (!(_cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfRank) &&
                  _cursor.isNull(_cursorIndexOfBadgeUrl) && _cursor.isNull(_cursorIndexOfNextMilestone)
                  && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfSize_1))) {
                // Unlike the thumb's proportional size, this size is nullable and checked on its
                // own two columns. Example: width NULL with height 40 gives width 0 and height 40.
                val _tmpSize: MemeExperienceSize?
                if (!(_cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfSize_1))) {
                  _tmpSize = MemeExperienceSize()
                  val _tmpWidth_1: Int
                  _tmpWidth_1 = _cursor.getInt(_cursorIndexOfSize)
                  _tmpSize.setWidth(_tmpWidth_1)
                  val _tmpHeight_1: Int
                  _tmpHeight_1 = _cursor.getInt(_cursorIndexOfSize_1)
                  _tmpSize.setHeight(_tmpHeight_1)
                } else {
                  _tmpSize = null
                }
                _tmpMeme = MemeExperience()
                val _tmpDays: Int
                _tmpDays = _cursor.getInt(_cursorIndexOfDays)
                _tmpMeme.setDays(_tmpDays)
                if (_cursor.isNull(_cursorIndexOfRank)) {
                  _tmpMeme.setRank(null)
                } else {
                  _tmpMeme.setRank(_cursor.getString(_cursorIndexOfRank))
                }
                if (_cursor.isNull(_cursorIndexOfBadgeUrl)) {
                  _tmpMeme.setBadgeUrl(null)
                } else {
                  _tmpMeme.setBadgeUrl(_cursor.getString(_cursorIndexOfBadgeUrl))
                }
                val _tmpNextMilestone: Int
                _tmpNextMilestone = _cursor.getInt(_cursorIndexOfNextMilestone)
                _tmpMeme.setNextMilestone(_tmpNextMilestone)
                _tmpMeme.setSize(_tmpSize)
              } else {
                _tmpMeme = null
              }
              // The constructor takes 43 arguments in a fixed order that does not follow the
              // column order. For example, ban comes last although its column sits before the
              // photo columns, so reorder carefully whenever the constructor changes.
              _tmp_15 = UserInfoEntity2(_tmpNick,_tmpAbout,_tmpSex,_tmpBirthDate,_tmpNicknameColor,_tmpPhoto,_tmpCoverUrl,_tmpCoverBgColor,_tmpVerified,_tmpBanned,_tmpBlocked,_tmpInCurrentUserSubscriptions,_tmpInCurrentUserSubscribers,_tmpDeleted,_tmpAreYouBlocked,_tmpModerator,_tmpGarlavelTeamMember,_tmpEmail,_tmpWebUrl,_tmpTotalPosts,_tmpTotalSmiles,_tmpPhone,_tmpUnconfirmedPhone,_tmpMessagingPrivacyStatus,_tmpMessengerToken,_tmpIsPrivate,_tmpIsBlockedInMessenger,_tmpIsAvailableForChat,_tmpMessengerActive,_tmpSubscribedToUpdates,_tmpWasBanned,_tmpIsProfileEmpty,_tmpBlockType,_tmpIndirectlyBlockedUsersCount,_tmpHaveUnnotifiedStrikes,_tmpHometown,_tmpLocation,_tmpExploreNote,_tmpBadge,_tmpSocial,_tmpCounters,_tmpMeme,_tmpBan)
              // This creator is the copy embedded in the GarlaVelEntity row. The copy read from
              // the UserEntity table is attached separately when the result is built.
              _tmpCreator = UserEntity(_tmpUserId,_tmp_15)
            } else {
              _tmpCreator = null
            }
            // sourceid is read after the creator, as a nullable string, so a Source can carry a
            // creator while its own id is null.
            val _tmpId_4: String?
            if (_cursor.isNull(_cursorIndexOfId_1)) {
              _tmpId_4 = null
            } else {
              _tmpId_4 = _cursor.getString(_cursorIndexOfId_1)
            }
            _tmpSource = Source()
            _tmpSource.setId(_tmpId_4)
            _tmpSource.setCreator(_tmpCreator)
          } else {
            _tmpSource = null
          }
          val _tmpCopyright: Copyright?
          if (!(_cursor.isNull(_cursorIndexOfNote) && _cursor.isNull(_cursorIndexOfUrl_3))) {
            _tmpCopyright = Copyright()
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpCopyright.setNote(null)
            } else {
              _tmpCopyright.setNote(_cursor.getString(_cursorIndexOfNote))
            }
            if (_cursor.isNull(_cursorIndexOfUrl_3)) {
              _tmpCopyright.setUrl(null)
            } else {
              _tmpCopyright.setUrl(_cursor.getString(_cursorIndexOfUrl_3))
            }
          } else {
            _tmpCopyright = null
          }
          // The row's own size, separate from the meme experience size inside the creator. Inside
          // a present Size, width and height become 0 when NULL.
          val _tmpSize_1: Size?
          if (!(_cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfHeight))) {
            _tmpSize_1 = Size()
            val _tmpWidth_2: Int
            _tmpWidth_2 = _cursor.getInt(_cursorIndexOfWidth)
            _tmpSize_1.setWidth(_tmpWidth_2)
            val _tmpHeight_2: Int
            _tmpHeight_2 = _cursor.getInt(_cursorIndexOfHeight)
            _tmpSize_1.setHeight(_tmpHeight_2)
          } else {
            _tmpSize_1 = null
          }
          // Video exists when url or duration is set. With url set and duration NULL, the duration
          // reads as 0.
          val _tmpVideo: Video?
          if (!(_cursor.isNull(_cursorIndexOfUrl_4) && _cursor.isNull(_cursorIndexOfDuration))) {
            _tmpVideo = Video()
            if (_cursor.isNull(_cursorIndexOfUrl_4)) {
              _tmpVideo.setUrl(null)
            } else {
              _tmpVideo.setUrl(_cursor.getString(_cursorIndexOfUrl_4))
            }
            val _tmpDuration: Int
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration)
            _tmpVideo.setDuration(_tmpDuration)
          } else {
            _tmpVideo = null
          }
          // Vine and Coub share one shape: a nullable screen url and a byte count read as a Long,
          // 0 when NULL. Each is guarded by its own two columns.
          val _tmpVine: Vine?
          if (!(_cursor.isNull(_cursorIndexOfScreenUrl) && _cursor.isNull(_cursorIndexOfBytes))) {
            _tmpVine = Vine()
            if (_cursor.isNull(_cursorIndexOfScreenUrl)) {
              _tmpVine.setScreenUrl(null)
            } else {
              _tmpVine.setScreenUrl(_cursor.getString(_cursorIndexOfScreenUrl))
            }
            val _tmpBytes: Long
            _tmpBytes = _cursor.getLong(_cursorIndexOfBytes)
            _tmpVine.setBytes(_tmpBytes)
          } else {
            _tmpVine = null
          }
          val _tmpCoub: Coub?
          if (!(_cursor.isNull(_cursorIndexOfScreenUrl_1) && _cursor.isNull(_cursorIndexOfBytes_1)))
              {
            _tmpCoub = Coub()
            if (_cursor.isNull(_cursorIndexOfScreenUrl_1)) {
              _tmpCoub.setScreenUrl(null)
            } else {
              _tmpCoub.setScreenUrl(_cursor.getString(_cursorIndexOfScreenUrl_1))
            }
            val _tmpBytes_1: Long
            _tmpBytes_1 = _cursor.getLong(_cursorIndexOfBytes_1)
            _tmpCoub.setBytes(_tmpBytes_1)
          } else {
            _tmpCoub = null
          }
          // Gif has five columns. Inside a present Gif, gifbytes and gifmp4Bytes each become 0
          // when NULL, while the screen url, caption text and mp4 url stay nullable.
          val _tmpGif: Gif?
          if (!(_cursor.isNull(_cursorIndexOfScreenUrl_2) && _cursor.isNull(_cursorIndexOfBytes_2) &&
              _cursor.isNull(_cursorIndexOfCaptionText) && _cursor.isNull(_cursorIndexOfMp4Url) &&
              _cursor.isNull(_cursorIndexOfMp4Bytes))) {
            _tmpGif = Gif()
            if (_cursor.isNull(_cursorIndexOfScreenUrl_2)) {
              _tmpGif.setScreenUrl(null)
            } else {
              _tmpGif.setScreenUrl(_cursor.getString(_cursorIndexOfScreenUrl_2))
            }
            val _tmpBytes_2: Long
            _tmpBytes_2 = _cursor.getLong(_cursorIndexOfBytes_2)
            _tmpGif.setBytes(_tmpBytes_2)
            if (_cursor.isNull(_cursorIndexOfCaptionText)) {
              _tmpGif.setCaptionText(null)
            } else {
              _tmpGif.setCaptionText(_cursor.getString(_cursorIndexOfCaptionText))
            }
            if (_cursor.isNull(_cursorIndexOfMp4Url)) {
              _tmpGif.setMp4Url(null)
            } else {
              _tmpGif.setMp4Url(_cursor.getString(_cursorIndexOfMp4Url))
            }
            val _tmpMp4Bytes: Long
            _tmpMp4Bytes = _cursor.getLong(_cursorIndexOfMp4Bytes)
            _tmpGif.setMp4Bytes(_tmpMp4Bytes)
          } else {
            _tmpGif = null
          }
          // Caption has a single column, so it exists exactly when captioncaptionText is non-NULL,
          // and it then carries that text.
          val _tmpCaption: Caption?
          if (!_cursor.isNull(_cursorIndexOfCaptionText_1)) {
            _tmpCaption = Caption()
            if (_cursor.isNull(_cursorIndexOfCaptionText_1)) {
              _tmpCaption.setCaptionText(null)
            } else {
              _tmpCaption.setCaptionText(_cursor.getString(_cursorIndexOfCaptionText_1))
            }
          } else {
            _tmpCaption = null
          }
          // AppInfo exists when appurl or appisScrollAllowed is set. The scroll flag is stored as
          // an integer and becomes false when it is NULL or 0.
          val _tmpAppInfo: AppInfo?
          if (!(_cursor.isNull(_cursorIndexOfUrl_5) && _cursor.isNull(_cursorIndexOfIsScrollAllowed)))
              {
            _tmpAppInfo = AppInfo()
            if (_cursor.isNull(_cursorIndexOfUrl_5)) {
              _tmpAppInfo.setUrl(null)
            } else {
              _tmpAppInfo.setUrl(_cursor.getString(_cursorIndexOfUrl_5))
            }
            val _tmpIsScrollAllowed: Boolean
            val _tmp_40: Int
            _tmp_40 = _cursor.getInt(_cursorIndexOfIsScrollAllowed)
            _tmpIsScrollAllowed = _tmp_40 != 0
            _tmpAppInfo.setScrollAllowed(_tmpIsScrollAllowed)
          } else {
            _tmpAppInfo = null
          }
          // VideoClip exists when any of its four columns is set. bytes falls back to 0, while
          // sourceType and logoUrl stay nullable.
          val _tmpVideoClip: VideoClip?
          if (!(_cursor.isNull(_cursorIndexOfScreenUrl_3) && _cursor.isNull(_cursorIndexOfBytes_3) &&
              _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfLogoUrl))) {
            _tmpVideoClip = VideoClip()
            if (_cursor.isNull(_cursorIndexOfScreenUrl_3)) {
              _tmpVideoClip.setScreenUrl(null)
            } else {
              _tmpVideoClip.setScreenUrl(_cursor.getString(_cursorIndexOfScreenUrl_3))
            }
            val _tmpBytes_3: Long
            _tmpBytes_3 = _cursor.getLong(_cursorIndexOfBytes_3)
            _tmpVideoClip.setBytes(_tmpBytes_3)
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmpVideoClip.setSourceType(null)
            } else {
              _tmpVideoClip.setSourceType(_cursor.getString(_cursorIndexOfSourceType))
            }
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpVideoClip.setLogoUrl(null)
            } else {
              _tmpVideoClip.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl))
            }
          } else {
            _tmpVideoClip = null
          }
          // GarlaVelInfo is filled positionally with 47 arguments. Neighbouring arguments of the
          // same type, such as _tmpType, _tmpUrl and _tmpPlaceholderColor, all String?, still
          // compile when swapped. So the order must be checked against the constructor by hand.
          _tmpInfo = GarlaVelInfo(_tmpType,_tmpUrl,_tmpPlaceholderColor,_tmpTrackbackUrl,_tmpIssueAt,_tmpLink,_tmpTitle,_tmpTags,_tmpShareUrl,_tmpState,_tmpCanBeBoosted,_tmpCreationDate,_tmpIsAbused,_tmpIsSmiled,_tmpIsPinned,_tmpIsUnsmiled,_tmpIsRepublished,_tmpIsFeatured,_tmpIsBoosted,_tmpFaststart,_tmpTopLabel,_tmpBottomLabel,_tmpShotStatus,_tmpIsHotShare,_tmpVisibility,_tmpRisk,_tmpPublishAt,_tmpDescription,_tmpLat,_tmpLon,_tmpEngagementRate,_tmpEngagementRateExplain,_tmpIsViewed,_tmpCreatorId,_tmpIsUnsafe,_tmpThumb,_tmpStats,_tmpSource,_tmpCopyright,_tmpSize_1,_tmpVideo,_tmpVine,_tmpCoub,_tmpGif,_tmpCaption,_tmpAppInfo,_tmpVideoClip)
          // The entity pairs the id with the info object. The related user is kept outside it, in
          // GarlaVelWithUserEntity.
          _tmp_1 = GarlaVelEntity(_tmpId_1,_tmpInfo)
          // Reads creatorId a second time instead of reusing _tmpCreatorId. Both reads come from
          // the same column of the current row, so the key matches one collected by the scan loop.
          val _tmpCreator_1: UserEntity?
          val _tmpKey_1: String
          _tmpKey_1 = _cursor.getString(_cursorIndexOfCreatorId)
          // Yields null when no UserEntity row had this userId, because the fetch leaves unmatched
          // placeholders null.
          _tmpCreator_1 = _tmpUsers.get(_tmpKey_1)
          // The result holds two views of the creator that can differ: the one embedded in the row
          // under the info's source, and this one read from the UserEntity table.
          _result = GarlaVelWithUserEntity(_tmp_1,_tmpCreator_1)
        } else {
          _result = null
        }
        // Reached only after the row is fully mapped. Any exception before this point skips it,
        // and endTransaction then rolls back the read-only transaction before the exception leaves
        // the method.
        this.__db.setTransactionSuccessful()
        return _result
      } finally {
        // The inner finally closes the cursor and releases the statement first. The outer finally
        // then ends the transaction, so the cursor never outlives the transaction.
        _cursor.close()
        _statement.release()
      }
    } finally {
      this.__db.endTransaction()
    }
  }

  /**
   * Fills a map of userId to UserEntity in place. On entry every key is a userId to look up. On
   * return, each key found in the UserEntity table maps to a newly built entity, and the others
   * keep the value they had. The entity is built from plain column names, the same data a
   * GarlaVelEntity row stores under the sourcesource_creator prefix.
   */
  private fun __fetchRelationshipUserEntity(_map: ArrayMap<String, UserEntity?>): Unit {
    val __mapKeySet: Set<String> = _map.keys
    // With no keys there is nothing to query, so an empty IN list is never built.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Large key sets are fetched recursively in smaller batches.
    if (_map.size > 999) {
      // recursiveFetchArrayMap splits the map into smaller views, calls this method on each and
      // copies their results back into _map. Every IN list therefore binds at most 999 arguments;
      // for example, 2500 keys lead to several calls of at most 999 keys each. false tells it each
      // value is a single entity, not a collection.
      recursiveFetchArrayMap(_map, false) { mapView ->
        __fetchRelationshipUserEntity(mapView)
        Unit
      }
      return
    }
    // The column list is fixed, and its order is the one the constant indices below assume. Adding
    // or moving a column here means renumbering those indices.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `userId`,`nick`,`about`,`sex`,`birth_date`,`nicknameColor`,`coverUrl`,`coverBgColor`,`isVerified`,`isBanned`,`isBlocked`,`isInSubscriptions`,`isInSubscribers`,`isDeleted`,`areYouBlocked`,`isModerator`,`isGarlaVelTeamMember`,`email`,`webUrl`,`totalPosts`,`totalSmiles`,`phone`,`unconfirmedPhone`,`messagingPrivacyStatus`,`messengerToken`,`isPrivate`,`isBlockedInMessenger`,`isAvailableForChat`,`isMessengerActive`,`isSubscribedToUpdates`,`haveUnnotifiedBans`,`needAccountSetup`,`blockType`,`indirectlyBlockedUsersCount`,`haveUnnotifiedStrikes`,`hometown`,`location`,`exploreNote`,`bans`,`photourl`,`photobackgroundColor`,`photouser_thumbsmallUrl`,`photouser_thumbmedium_url`,`photouser_thumblargeUrl`,`badgeId`,`badgeUrl`,`socialfacebookid`,`socialfacebooknick`,`socialfacebooklink`,`socialfacebookisHidden`,`socialgglid`,`socialgglnick`,`socialggllink`,`socialgglisHidden`,`socialtwitterid`,`socialtwitternick`,`socialtwitterlink`,`socialtwitterisHidden`,`socialvkontakteid`,`socialvkontaktenick`,`socialvkontaktelink`,`socialvkontakteisHidden`,`socialappleid`,`socialapplenick`,`socialapplelink`,`socialappleisHidden`,`socialodnoklassnikiid`,`socialodnoklassnikinick`,`socialodnoklassnikilink`,`socialodnoklassnikiisHidden`,`numsubscriptionsCount`,`numsubscribersCount`,`numtotalPostsCount`,`numtotalSmilesCount`,`numcreatedPostsCount`,`numfeaturedPostsCount`,`userMemeExperiencedays`,`userMemeExperiencerank`,`userMemeExperiencebadgeUrl`,`userMemeExperiencenextMilestone`,`userMemeExperiencewidth`,`userMemeExperienceheight` FROM `UserEntity` WHERE `userId` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Appends one ? per key, separated by commas. For three keys the SQL ends with IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // No argument comes before the IN list, so the count is just the number of keys.
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds the keys in the key set's iteration order, starting at position 1. IN matching does
    // not depend on that order.
    for (_item: String in __mapKeySet) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    // No transaction is opened here. When called from findGarlaVelById, the query runs inside that
    // method's open transaction.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // Looked up by name even though userId is the first selected column. The map key is read
      // through this index, while the entity's own userId is read through the fixed index 0.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "userId")
      // Returns without touching the map when the column is absent, leaving every value as the
      // caller's placeholder. The finally block still closes the cursor.
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions that match the SELECT list: 82 columns, from 0 for userId to 81 for
      // userMemeExperienceheight. The variable suffixes differ from those in findGarlaVelById; for
      // example, _cursorIndexOfId here is badgeId and _cursorIndexOfId_1 is the facebook id.
      val _cursorIndexOfUserId: Int = 0
      val _cursorIndexOfNick: Int = 1
      val _cursorIndexOfAbout: Int = 2
      val _cursorIndexOfSex: Int = 3
      val _cursorIndexOfBirthDate: Int = 4
      val _cursorIndexOfNicknameColor: Int = 5
      val _cursorIndexOfCoverUrl: Int = 6
      val _cursorIndexOfCoverBgColor: Int = 7
      val _cursorIndexOfVerified: Int = 8
      val _cursorIndexOfBanned: Int = 9
      val _cursorIndexOfBlocked: Int = 10
      val _cursorIndexOfInCurrentUserSubscriptions: Int = 11
      val _cursorIndexOfInCurrentUserSubscribers: Int = 12
      val _cursorIndexOfDeleted: Int = 13
      val _cursorIndexOfAreYouBlocked: Int = 14
      val _cursorIndexOfModerator: Int = 15
      val _cursorIndexOfGarlavelTeamMember: Int = 16
      val _cursorIndexOfEmail: Int = 17
      val _cursorIndexOfWebUrl: Int = 18
      val _cursorIndexOfTotalPosts: Int = 19
      val _cursorIndexOfTotalSmiles: Int = 20
      val _cursorIndexOfPhone: Int = 21
      val _cursorIndexOfUnconfirmedPhone: Int = 22
      val _cursorIndexOfMessagingPrivacyStatus: Int = 23
      val _cursorIndexOfMessengerToken: Int = 24
      val _cursorIndexOfIsPrivate: Int = 25
      val _cursorIndexOfIsBlockedInMessenger: Int = 26
      val _cursorIndexOfIsAvailableForChat: Int = 27
      val _cursorIndexOfMessengerActive: Int = 28
      val _cursorIndexOfSubscribedToUpdates: Int = 29
      val _cursorIndexOfWasBanned: Int = 30
      val _cursorIndexOfIsProfileEmpty: Int = 31
      val _cursorIndexOfBlockType: Int = 32
      val _cursorIndexOfIndirectlyBlockedUsersCount: Int = 33
      val _cursorIndexOfHaveUnnotifiedStrikes: Int = 34
      val _cursorIndexOfHometown: Int = 35
      val _cursorIndexOfLocation: Int = 36
      val _cursorIndexOfExploreNote: Int = 37
      val _cursorIndexOfBan: Int = 38
      // _cursorIndexOfUrl is photourl and _cursorIndexOfUrl_1 is badgeUrl. The photo and badge
      // blocks below use them by these names.
      val _cursorIndexOfUrl: Int = 39
      val _cursorIndexOfBackgroundColor: Int = 40
      val _cursorIndexOfSmall: Int = 41
      val _cursorIndexOfMedium: Int = 42
      val _cursorIndexOfLarge: Int = 43
      val _cursorIndexOfId: Int = 44
      val _cursorIndexOfUrl_1: Int = 45
      val _cursorIndexOfId_1: Int = 46
      val _cursorIndexOfNick_1: Int = 47
      val _cursorIndexOfLink: Int = 48
      val _cursorIndexOfHidden: Int = 49
      val _cursorIndexOfId_2: Int = 50
      val _cursorIndexOfNick_2: Int = 51
      val _cursorIndexOfLink_1: Int = 52
      val _cursorIndexOfHidden_1: Int = 53
      val _cursorIndexOfId_3: Int = 54
      val _cursorIndexOfNick_3: Int = 55
      val _cursorIndexOfLink_2: Int = 56
      val _cursorIndexOfHidden_2: Int = 57
      val _cursorIndexOfId_4: Int = 58
      val _cursorIndexOfNick_4: Int = 59
      val _cursorIndexOfLink_3: Int = 60
      val _cursorIndexOfHidden_3: Int = 61
      val _cursorIndexOfId_5: Int = 62
      val _cursorIndexOfNick_5: Int = 63
      val _cursorIndexOfLink_4: Int = 64
      val _cursorIndexOfHidden_4: Int = 65
      val _cursorIndexOfId_6: Int = 66
      val _cursorIndexOfNick_6: Int = 67
      val _cursorIndexOfLink_5: Int = 68
      val _cursorIndexOfHidden_5: Int = 69
      val _cursorIndexOfSubscriptionsCount: Int = 70
      val _cursorIndexOfSubscribersCount: Int = 71
      val _cursorIndexOfTotalPostsCount: Int = 72
      val _cursorIndexOfTotalSmilesCount: Int = 73
      val _cursorIndexOfCreatedPostsCount: Int = 74
      val _cursorIndexOfFeaturedPostsCount: Int = 75
      val _cursorIndexOfDays: Int = 76
      val _cursorIndexOfRank: Int = 77
      val _cursorIndexOfBadgeUrl: Int = 78
      val _cursorIndexOfNextMilestone: Int = 79
      val _cursorIndexOfSize: Int = 80
      val _cursorIndexOfSize_1: Int = 81
      // One pass over the result. Each row becomes a full UserEntity, with the same null rules as
      // the creator embedded in the row read by findGarlaVelById.
      while (_cursor.moveToNext()) {
        val _tmpKey: String
        _tmpKey = _cursor.getString(_itemKeyIndex)
        // Skips any row whose userId is not one of the requested keys. Only placeholders the
        // caller created are ever filled, and no new keys are added.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: UserEntity
          val _tmpUserId: String
          // Read through the fixed index 0, the same column as _itemKeyIndex, so the entity's
          // userId equals the map key it is stored under.
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
          val _tmpInfo: UserInfoEntity2
          val _tmpNick: String?
          if (_cursor.isNull(_cursorIndexOfNick)) {
            _tmpNick = null
          } else {
            _tmpNick = _cursor.getString(_cursorIndexOfNick)
          }
          val _tmpAbout: String?
          if (_cursor.isNull(_cursorIndexOfAbout)) {
            _tmpAbout = null
          } else {
            _tmpAbout = _cursor.getString(_cursorIndexOfAbout)
          }
          val _tmpSex: String?
          if (_cursor.isNull(_cursorIndexOfSex)) {
            _tmpSex = null
          } else {
            _tmpSex = _cursor.getString(_cursorIndexOfSex)
          }
          val _tmpBirthDate: String?
          if (_cursor.isNull(_cursorIndexOfBirthDate)) {
            _tmpBirthDate = null
          } else {
            _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate)
          }
          val _tmpNicknameColor: String?
          if (_cursor.isNull(_cursorIndexOfNicknameColor)) {
            _tmpNicknameColor = null
          } else {
            _tmpNicknameColor = _cursor.getString(_cursorIndexOfNicknameColor)
          }
          // Photo uses positions 39 to 43: photourl, photobackgroundColor and the three thumbnail
          // columns. Thumbnails form their own nested level and stay null when small, medium and
          // large are all NULL.
          val _tmpPhoto: Photo?
          if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfBackgroundColor)
              && _cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
              _cursor.isNull(_cursorIndexOfLarge))) {
            val _tmpThumbnails: PhotoThumbnails?
            if (!(_cursor.isNull(_cursorIndexOfSmall) && _cursor.isNull(_cursorIndexOfMedium) &&
                _cursor.isNull(_cursorIndexOfLarge))) {
              _tmpThumbnails = PhotoThumbnails()
              if (_cursor.isNull(_cursorIndexOfSmall)) {
                _tmpThumbnails.setSmall(null)
              } else {
                _tmpThumbnails.setSmall(_cursor.getString(_cursorIndexOfSmall))
              }
              if (_cursor.isNull(_cursorIndexOfMedium)) {
                _tmpThumbnails.setMedium(null)
              } else {
                _tmpThumbnails.setMedium(_cursor.getString(_cursorIndexOfMedium))
              }
              if (_cursor.isNull(_cursorIndexOfLarge)) {
                _tmpThumbnails.setLarge(null)
              } else {
                _tmpThumbnails.setLarge(_cursor.getString(_cursorIndexOfLarge))
              }
            } else {
              _tmpThumbnails = null
            }
            _tmpPhoto = Photo()
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpPhoto.setUrl(null)
            } else {
              _tmpPhoto.setUrl(_cursor.getString(_cursorIndexOfUrl))
            }
            if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
              _tmpPhoto.setBackgroundColor(null)
            } else {
              _tmpPhoto.setBackgroundColor(_cursor.getString(_cursorIndexOfBackgroundColor))
            }
            _tmpPhoto.setThumbnails(_tmpThumbnails)
          } else {
            _tmpPhoto = null
          }
          val _tmpCoverUrl: String?
          if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl)
          }
          val _tmpCoverBgColor: String?
          if (_cursor.isNull(_cursorIndexOfCoverBgColor)) {
            _tmpCoverBgColor = null
          } else {
            _tmpCoverBgColor = _cursor.getString(_cursorIndexOfCoverBgColor)
          }
          // Flags are integers turned into Booleans with != 0, so a stored 2 reads as true, just
          // like 1.
          val _tmpVerified: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfVerified)
          _tmpVerified = _tmp != 0
          val _tmpBanned: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfBanned)
          _tmpBanned = _tmp_1 != 0
          val _tmpBlocked: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfBlocked)
          _tmpBlocked = _tmp_2 != 0
          val _tmpInCurrentUserSubscriptions: Boolean
          val _tmp_3: Int
          _tmp_3 = _cursor.getInt(_cursorIndexOfInCurrentUserSubscriptions)
          _tmpInCurrentUserSubscriptions = _tmp_3 != 0
          val _tmpInCurrentUserSubscribers: Boolean
          val _tmp_4: Int
          _tmp_4 = _cursor.getInt(_cursorIndexOfInCurrentUserSubscribers)
          _tmpInCurrentUserSubscribers = _tmp_4 != 0
          val _tmpDeleted: Boolean
          val _tmp_5: Int
          _tmp_5 = _cursor.getInt(_cursorIndexOfDeleted)
          _tmpDeleted = _tmp_5 != 0
          val _tmpAreYouBlocked: Boolean
          val _tmp_6: Int
          _tmp_6 = _cursor.getInt(_cursorIndexOfAreYouBlocked)
          _tmpAreYouBlocked = _tmp_6 != 0
          val _tmpModerator: Boolean
          val _tmp_7: Int
          _tmp_7 = _cursor.getInt(_cursorIndexOfModerator)
          _tmpModerator = _tmp_7 != 0
          val _tmpGarlavelTeamMember: Boolean
          val _tmp_8: Int
          _tmp_8 = _cursor.getInt(_cursorIndexOfGarlavelTeamMember)
          _tmpGarlavelTeamMember = _tmp_8 != 0
          val _tmpEmail: String?
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
          }
          val _tmpWebUrl: String?
          if (_cursor.isNull(_cursorIndexOfWebUrl)) {
            _tmpWebUrl = null
          } else {
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
          }
          val _tmpTotalPosts: Int
          _tmpTotalPosts = _cursor.getInt(_cursorIndexOfTotalPosts)
          val _tmpTotalSmiles: Long
          // totalSmiles at position 20 is the only Long among the first 35 columns.
          _tmpTotalSmiles = _cursor.getLong(_cursorIndexOfTotalSmiles)
          val _tmpPhone: String?
          if (_cursor.isNull(_cursorIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone)
          }
          val _tmpUnconfirmedPhone: String?
          if (_cursor.isNull(_cursorIndexOfUnconfirmedPhone)) {
            _tmpUnconfirmedPhone = null
          } else {
            _tmpUnconfirmedPhone = _cursor.getString(_cursorIndexOfUnconfirmedPhone)
          }
          val _tmpMessagingPrivacyStatus: String?
          if (_cursor.isNull(_cursorIndexOfMessagingPrivacyStatus)) {
            _tmpMessagingPrivacyStatus = null
          } else {
            _tmpMessagingPrivacyStatus = _cursor.getString(_cursorIndexOfMessagingPrivacyStatus)
          }
          val _tmpMessengerToken: String?
          if (_cursor.isNull(_cursorIndexOfMessengerToken)) {
            _tmpMessengerToken = null
          } else {
            _tmpMessengerToken = _cursor.getString(_cursorIndexOfMessengerToken)
          }
          val _tmpIsPrivate: Boolean
          val _tmp_9: Int
          _tmp_9 = _cursor.getInt(_cursorIndexOfIsPrivate)
          _tmpIsPrivate = _tmp_9 != 0
          val _tmpIsBlockedInMessenger: Boolean
          val _tmp_10: Int
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsBlockedInMessenger)
          _tmpIsBlockedInMessenger = _tmp_10 != 0
          val _tmpIsAvailableForChat: Boolean
          val _tmp_11: Int
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsAvailableForChat)
          _tmpIsAvailableForChat = _tmp_11 != 0
          val _tmpMessengerActive: Boolean
          val _tmp_12: Int
          _tmp_12 = _cursor.getInt(_cursorIndexOfMessengerActive)
          _tmpMessengerActive = _tmp_12 != 0
          val _tmpSubscribedToUpdates: Boolean
          val _tmp_13: Int
          _tmp_13 = _cursor.getInt(_cursorIndexOfSubscribedToUpdates)
          _tmpSubscribedToUpdates = _tmp_13 != 0
          // Position 30 is haveUnnotifiedBans and 31 is needAccountSetup. They fill _tmpWasBanned
          // and _tmpIsProfileEmpty, the same pairing the mapping in findGarlaVelById uses.
          val _tmpWasBanned: Boolean
          val _tmp_14: Int
          _tmp_14 = _cursor.getInt(_cursorIndexOfWasBanned)
          _tmpWasBanned = _tmp_14 != 0
          val _tmpIsProfileEmpty: Boolean
          val _tmp_15: Int
          _tmp_15 = _cursor.getInt(_cursorIndexOfIsProfileEmpty)
          _tmpIsProfileEmpty = _tmp_15 != 0
          val _tmpBlockType: String?
          if (_cursor.isNull(_cursorIndexOfBlockType)) {
            _tmpBlockType = null
          } else {
            _tmpBlockType = _cursor.getString(_cursorIndexOfBlockType)
          }
          val _tmpIndirectlyBlockedUsersCount: Int
          _tmpIndirectlyBlockedUsersCount = _cursor.getInt(_cursorIndexOfIndirectlyBlockedUsersCount)
          val _tmpHaveUnnotifiedStrikes: Boolean
          val _tmp_16: Int
          _tmp_16 = _cursor.getInt(_cursorIndexOfHaveUnnotifiedStrikes)
          _tmpHaveUnnotifiedStrikes = _tmp_16 != 0
          val _tmpHometown: String?
          if (_cursor.isNull(_cursorIndexOfHometown)) {
            _tmpHometown = null
          } else {
            _tmpHometown = _cursor.getString(_cursorIndexOfHometown)
          }
          val _tmpLocation: String?
          if (_cursor.isNull(_cursorIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation)
          }
          val _tmpExploreNote: String?
          if (_cursor.isNull(_cursorIndexOfExploreNote)) {
            _tmpExploreNote = null
          } else {
            _tmpExploreNote = _cursor.getString(_cursorIndexOfExploreNote)
          }
          val _tmp_17: String?
          if (_cursor.isNull(_cursorIndexOfBan)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _cursor.getString(_cursorIndexOfBan)
          }
          // bans at position 38 is stored as text and converted only when non-NULL, so fromJson
          // runs once for each matched user row that has a value.
          val _tmpBan = if (_tmp_17 == null) null else UserBanEntityConverter.fromJson(_tmp_17)
          // The Badge is null only when badgeId at 44 and badgeUrl at 45 are both NULL.
          val _tmpBadge: Badge?
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpBadge = null
          } else {
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl_1)
            _tmpBadge = Badge(_tmpId,_tmpUrl)
          }
          // Social accounts occupy positions 46 to 69 in groups of four columns, facebook first
          // and odnoklassniki last. A group whose columns are all NULL leaves its slot null.
          val _tmpSocial: SocialAccounts?
          if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNick_1) &&
              _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfHidden) &&
              _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfNick_2) &&
              _cursor.isNull(_cursorIndexOfLink_1) && _cursor.isNull(_cursorIndexOfHidden_1) &&
              _cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfNick_3) &&
              _cursor.isNull(_cursorIndexOfLink_2) && _cursor.isNull(_cursorIndexOfHidden_2) &&
              _cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfNick_4) &&
              _cursor.isNull(_cursorIndexOfLink_3) && _cursor.isNull(_cursorIndexOfHidden_3) &&
              _cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfNick_5) &&
              _cursor.isNull(_cursorIndexOfLink_4) && _cursor.isNull(_cursorIndexOfHidden_4) &&
              _cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfNick_6) &&
              _cursor.isNull(_cursorIndexOfLink_5) && _cursor.isNull(_cursorIndexOfHidden_5))) {
            val _tmpFacebook: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfNick_1) &&
                _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfHidden))) {
              _tmpFacebook = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpFacebook.setId(null)
              } else {
                _tmpFacebook.setId(_cursor.getString(_cursorIndexOfId_1))
              }
              if (_cursor.isNull(_cursorIndexOfNick_1)) {
                _tmpFacebook.setNick(null)
              } else {
                _tmpFacebook.setNick(_cursor.getString(_cursorIndexOfNick_1))
              }
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpFacebook.setLink(null)
              } else {
                _tmpFacebook.setLink(_cursor.getString(_cursorIndexOfLink))
              }
              val _tmp_18: Int
              _tmp_18 = _cursor.getInt(_cursorIndexOfHidden)
              _tmpFacebook.setHidden(_tmp_18 != 0)
            } else {
              _tmpFacebook = null
            }
            val _tmpGoogle: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfNick_2) &&
                _cursor.isNull(_cursorIndexOfLink_1) && _cursor.isNull(_cursorIndexOfHidden_1))) {
              _tmpGoogle = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_2)) {
                _tmpGoogle.setId(null)
              } else {
                _tmpGoogle.setId(_cursor.getString(_cursorIndexOfId_2))
              }
              if (_cursor.isNull(_cursorIndexOfNick_2)) {
                _tmpGoogle.setNick(null)
              } else {
                _tmpGoogle.setNick(_cursor.getString(_cursorIndexOfNick_2))
              }
              if (_cursor.isNull(_cursorIndexOfLink_1)) {
                _tmpGoogle.setLink(null)
              } else {
                _tmpGoogle.setLink(_cursor.getString(_cursorIndexOfLink_1))
              }
              val _tmp_19: Int
              _tmp_19 = _cursor.getInt(_cursorIndexOfHidden_1)
              _tmpGoogle.setHidden(_tmp_19 != 0)
            } else {
              _tmpGoogle = null
            }
            val _tmpTwitter: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfNick_3) &&
                _cursor.isNull(_cursorIndexOfLink_2) && _cursor.isNull(_cursorIndexOfHidden_2))) {
              _tmpTwitter = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_3)) {
                _tmpTwitter.setId(null)
              } else {
                _tmpTwitter.setId(_cursor.getString(_cursorIndexOfId_3))
              }
              if (_cursor.isNull(_cursorIndexOfNick_3)) {
                _tmpTwitter.setNick(null)
              } else {
                _tmpTwitter.setNick(_cursor.getString(_cursorIndexOfNick_3))
              }
              if (_cursor.isNull(_cursorIndexOfLink_2)) {
                _tmpTwitter.setLink(null)
              } else {
                _tmpTwitter.setLink(_cursor.getString(_cursorIndexOfLink_2))
              }
              val _tmp_20: Int
              _tmp_20 = _cursor.getInt(_cursorIndexOfHidden_2)
              _tmpTwitter.setHidden(_tmp_20 != 0)
            } else {
              _tmpTwitter = null
            }
            val _tmpVk: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfNick_4) &&
                _cursor.isNull(_cursorIndexOfLink_3) && _cursor.isNull(_cursorIndexOfHidden_3))) {
              _tmpVk = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_4)) {
                _tmpVk.setId(null)
              } else {
                _tmpVk.setId(_cursor.getString(_cursorIndexOfId_4))
              }
              if (_cursor.isNull(_cursorIndexOfNick_4)) {
                _tmpVk.setNick(null)
              } else {
                _tmpVk.setNick(_cursor.getString(_cursorIndexOfNick_4))
              }
              if (_cursor.isNull(_cursorIndexOfLink_3)) {
                _tmpVk.setLink(null)
              } else {
                _tmpVk.setLink(_cursor.getString(_cursorIndexOfLink_3))
              }
              val _tmp_21: Int
              _tmp_21 = _cursor.getInt(_cursorIndexOfHidden_3)
              _tmpVk.setHidden(_tmp_21 != 0)
            } else {
              _tmpVk = null
            }
            val _tmpApple: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfNick_5) &&
                _cursor.isNull(_cursorIndexOfLink_4) && _cursor.isNull(_cursorIndexOfHidden_4))) {
              _tmpApple = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_5)) {
                _tmpApple.setId(null)
              } else {
                _tmpApple.setId(_cursor.getString(_cursorIndexOfId_5))
              }
              if (_cursor.isNull(_cursorIndexOfNick_5)) {
                _tmpApple.setNick(null)
              } else {
                _tmpApple.setNick(_cursor.getString(_cursorIndexOfNick_5))
              }
              if (_cursor.isNull(_cursorIndexOfLink_4)) {
                _tmpApple.setLink(null)
              } else {
                _tmpApple.setLink(_cursor.getString(_cursorIndexOfLink_4))
              }
              val _tmp_22: Int
              _tmp_22 = _cursor.getInt(_cursorIndexOfHidden_4)
              _tmpApple.setHidden(_tmp_22 != 0)
            } else {
              _tmpApple = null
            }
            val _tmpOdnoklassniki: SocialAccount?
            if (!(_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfNick_6) &&
                _cursor.isNull(_cursorIndexOfLink_5) && _cursor.isNull(_cursorIndexOfHidden_5))) {
              _tmpOdnoklassniki = SocialAccount()
              if (_cursor.isNull(_cursorIndexOfId_6)) {
                _tmpOdnoklassniki.setId(null)
              } else {
                _tmpOdnoklassniki.setId(_cursor.getString(_cursorIndexOfId_6))
              }
              if (_cursor.isNull(_cursorIndexOfNick_6)) {
                _tmpOdnoklassniki.setNick(null)
              } else {
                _tmpOdnoklassniki.setNick(_cursor.getString(_cursorIndexOfNick_6))
              }
              if (_cursor.isNull(_cursorIndexOfLink_5)) {
                _tmpOdnoklassniki.setLink(null)
              } else {
                _tmpOdnoklassniki.setLink(_cursor.getString(_cursorIndexOfLink_5))
              }
              val _tmp_23: Int
              _tmp_23 = _cursor.getInt(_cursorIndexOfHidden_5)
              _tmpOdnoklassniki.setHidden(_tmp_23 != 0)
            } else {
              _tmpOdnoklassniki = null
            }
            _tmpSocial = SocialAccounts()
            _tmpSocial.setFacebook(_tmpFacebook)
            _tmpSocial.setGoogle(_tmpGoogle)
            _tmpSocial.setTwitter(_tmpTwitter)
            _tmpSocial.setVk(_tmpVk)
            _tmpSocial.setApple(_tmpApple)
            _tmpSocial.setOdnoklassniki(_tmpOdnoklassniki)
          } else {
            _tmpSocial = null
          }
          // Counters occupy positions 70 to 75. totalSmilesCount at 73 is read as a Long and the
          // others as Int.
          val _tmpCounters: UserCounters?
          if (!(_cursor.isNull(_cursorIndexOfSubscriptionsCount) &&
              _cursor.isNull(_cursorIndexOfSubscribersCount) &&
              _cursor.isNull(_cursorIndexOfTotalPostsCount) &&
              _cursor.isNull(_cursorIndexOfTotalSmilesCount) &&
              _cursor.isNull(_cursorIndexOfCreatedPostsCount) &&
              _cursor.isNull(_cursorIndexOfFeaturedPostsCount))) {
            val _tmpSubscriptionsCount: Int
            _tmpSubscriptionsCount = _cursor.getInt(_cursorIndexOfSubscriptionsCount)
            val _tmpSubscribersCount: Int
            _tmpSubscribersCount = _cursor.getInt(_cursorIndexOfSubscribersCount)
            val _tmpTotalPostsCount: Int
            _tmpTotalPostsCount = _cursor.getInt(_cursorIndexOfTotalPostsCount)
            val _tmpTotalSmilesCount: Long
            _tmpTotalSmilesCount = _cursor.getLong(_cursorIndexOfTotalSmilesCount)
            val _tmpCreatedPostsCount: Int
            _tmpCreatedPostsCount = _cursor.getInt(_cursorIndexOfCreatedPostsCount)
            val _tmpFeaturedPostsCount: Int
            _tmpFeaturedPostsCount = _cursor.getInt(_cursorIndexOfFeaturedPostsCount)
            _tmpCounters = UserCounters()
            _tmpCounters.setSubscriptionsCount(_tmpSubscriptionsCount)
            _tmpCounters.setSubscribersCount(_tmpSubscribersCount)
            _tmpCounters.setTotalPostsCount(_tmpTotalPostsCount)
            _tmpCounters.setTotalSmilesCount(_tmpTotalSmilesCount)
            _tmpCounters.setCreatedPostsCount(_tmpCreatedPostsCount)
            _tmpCounters.setFeaturedPostsCount(_tmpFeaturedPostsCount)
          } else {
            _tmpCounters = null
          }
          // Meme experience occupies positions 76 to 81. Its size, from 80 and 81, is null only
          // when both are NULL.
          val _tmpMeme: MemeExperience?
          if (!(_cursor.isNull(_cursorIndexOfDays) && _cursor.isNull(_cursorIndexOfRank) &&
              _cursor.isNull(_cursorIndexOfBadgeUrl) && _cursor.isNull(_cursorIndexOfNextMilestone) &&
              _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfSize_1))) {
            val _tmpSize: MemeExperienceSize?
            if (!(_cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfSize_1))) {
              _tmpSize = MemeExperienceSize()
              val _tmpWidth: Int
              _tmpWidth = _cursor.getInt(_cursorIndexOfSize)
              _tmpSize.setWidth(_tmpWidth)
              val _tmpHeight: Int
              _tmpHeight = _cursor.getInt(_cursorIndexOfSize_1)
              _tmpSize.setHeight(_tmpHeight)
            } else {
              _tmpSize = null
            }
            _tmpMeme = MemeExperience()
            val _tmpDays: Int
            _tmpDays = _cursor.getInt(_cursorIndexOfDays)
            _tmpMeme.setDays(_tmpDays)
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpMeme.setRank(null)
            } else {
              _tmpMeme.setRank(_cursor.getString(_cursorIndexOfRank))
            }
            if (_cursor.isNull(_cursorIndexOfBadgeUrl)) {
              _tmpMeme.setBadgeUrl(null)
            } else {
              _tmpMeme.setBadgeUrl(_cursor.getString(_cursorIndexOfBadgeUrl))
            }
            val _tmpNextMilestone: Int
            _tmpNextMilestone = _cursor.getInt(_cursorIndexOfNextMilestone)
            _tmpMeme.setNextMilestone(_tmpNextMilestone)
            _tmpMeme.setSize(_tmpSize)
          } else {
            _tmpMeme = null
          }
          // Uses the same 43-argument order as the creator mapping in findGarlaVelById. Both calls
          // have to change together if the UserInfoEntity2 constructor changes.
          _tmpInfo = UserInfoEntity2(_tmpNick,_tmpAbout,_tmpSex,_tmpBirthDate,_tmpNicknameColor,_tmpPhoto,_tmpCoverUrl,_tmpCoverBgColor,_tmpVerified,_tmpBanned,_tmpBlocked,_tmpInCurrentUserSubscriptions,_tmpInCurrentUserSubscribers,_tmpDeleted,_tmpAreYouBlocked,_tmpModerator,_tmpGarlavelTeamMember,_tmpEmail,_tmpWebUrl,_tmpTotalPosts,_tmpTotalSmiles,_tmpPhone,_tmpUnconfirmedPhone,_tmpMessagingPrivacyStatus,_tmpMessengerToken,_tmpIsPrivate,_tmpIsBlockedInMessenger,_tmpIsAvailableForChat,_tmpMessengerActive,_tmpSubscribedToUpdates,_tmpWasBanned,_tmpIsProfileEmpty,_tmpBlockType,_tmpIndirectlyBlockedUsersCount,_tmpHaveUnnotifiedStrikes,_tmpHometown,_tmpLocation,_tmpExploreNote,_tmpBadge,_tmpSocial,_tmpCounters,_tmpMeme,_tmpBan)
          // Combines the key column and the info into the entity that replaces the placeholder.
          _item_1 = UserEntity(_tmpUserId,_tmpInfo)
          val _value: UserEntity? = _item_1
          // put overwrites the placeholder. If the query returned two rows with the same userId,
          // the later row would win.
          _map.put(_tmpKey, _value)
        }
      }
    } finally {
      // Closes the cursor whether the loop finishes, returns early because the key column is
      // missing, or throws.
      _cursor.close()
    }
  }

  /**
   * Holds only getEntityClasses and keeps no state.
   */
  public companion object {
    /**
     * Returns an empty list, so this DAO reports no entity classes through this function.
     */
    public fun getEntityClasses(): List<Class<out Any>> = emptyList()
  }
}
