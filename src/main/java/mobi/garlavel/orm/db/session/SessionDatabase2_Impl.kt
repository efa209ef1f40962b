/*
 * Supplies a Room database implementation for nine cache tables: its DAO objects, schema creation
 * and validation, the invalidation tracker and a full data wipe. Each DAO accessor returns a
 * lazily built instance that is handed this database. The same nine table names recur in
 * clearAllTables(), createInvalidationTracker(), createAllTables(), dropAllTables() and
 * onValidateSchema(), so adding or renaming a table means editing all five. createOpenHelper()
 * wraps the schema callbacks in a RoomOpenHelper; on open it stores the database handle and starts
 * the invalidation tracker before user callbacks run.
 */
package mobi.garlavel.orm.db.session

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import app.cache.dao.CoverDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.EmailVerificationDao
import app.cache.dao.EmailVerificationStateDaoImpl
import app.cache.dao.ExternalSourceDaoImpl
import app.cache.dao.GalleryAdapterItemDao
import app.cache.dao.GalleryAdapterItemDaoImpl2
import app.cache.dao.GalleryStateDao
import dao.JsonContentDao
import app.cache.dao.GarlaVelJsonDaoImpl
import app.cache.dao.MyCommentedDao
import app.cache.dao.MyCommentedDaoImpl
import app.cache.dao.NewsFeedDao
import app.cache.dao.NewsFeedDaoImpl
import app.cache.dao.PhoneStateDaoImpl
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import kotlin.Lazy
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Extends SessionDatabase2 and implements its DAO accessors; Room reaches the schema through
 * createOpenHelper() and the change tracking through createInvalidationTracker() while it
 * initializes the database.
 */
class SessionDatabase2_Impl : SessionDatabase2() {
    /**
     * Kotlin's lazy uses its synchronized mode by default, so concurrent first calls to
     * emailVerificationDao() still create only one EmailVerificationStateDaoImpl per database
     * object, and that instance is kept for the object's lifetime.
     */
    private val emailVerificationStateDao: Lazy<EmailVerificationDao> = lazy {
        createEmailVerificationStateDao(this)
    }

    private val myCommentedDao: Lazy<MyCommentedDao> = lazy {
        createMyCommentedDao(this)
    }

    /**
     * Both this field and coverDao build a GalleryAdapterItemDaoImpl2, but each lazy holds its own
     * instance, so the two fields refer to two distinct objects over the same database.
     */
    private val galleryAdapterItemDao: Lazy<GalleryAdapterItemDao> = lazy {
        createGalleryAdapterItemDao(this)
    }

    private val externalSourceDao: Lazy<ExternalSourceDao> = lazy {
        createExternalSourceDao(this)
    }

    private val newsFeedDao: Lazy<NewsFeedDao> = lazy {
        createNewsFeedDao(this)
    }

    private val garlavelJsonDao: Lazy<JsonContentDao> = lazy {
        createGarlaVelJsonDao(this)
    }

    /**
     * CoverDao is filled by GalleryAdapterItemDaoImpl2, and getRequiredTypeConverters() registers
     * that same class's converters under CoverDao. Change the factory and that entry together.
     */
    private val coverDao: Lazy<CoverDao> = lazy {
        createCoverDao(this)
    }

    /**
     * The field is typed GalleryStateDao but built from PhoneStateDaoImpl, and
     * getRequiredTypeConverters() pairs GalleryStateDao with PhoneStateDaoImpl converters. Keep the
     * field type, the factory and that map entry in step.
     */
    private val phoneStateDao: Lazy<GalleryStateDao> = lazy {
        createPhoneStateDao(this)
    }

    /**
     * Each create function returns a new concrete implementation constructed with the database
     * passed in; every lazy block above passes this, so each DAO talks to this database object.
     */
    private fun createEmailVerificationStateDao(database: SessionDatabase2_Impl): EmailVerificationStateDaoImpl {
        return EmailVerificationStateDaoImpl(database)
    }

    private fun createGalleryAdapterItemDao(database: SessionDatabase2_Impl): GalleryAdapterItemDaoImpl2 {
        return GalleryAdapterItemDaoImpl2(database)
    }

    /**
     * Returns a new GalleryAdapterItemDaoImpl2 on every call; only the coverDao lazy calls it, so
     * a single such instance serves coverDao().
     */
    private fun createCoverDao(database: SessionDatabase2_Impl): GalleryAdapterItemDaoImpl2 {
        return GalleryAdapterItemDaoImpl2(database)
    }

    /**
     * The return type is PhoneStateDaoImpl while the phoneStateDao lazy holds a GalleryStateDao,
     * so this only compiles while PhoneStateDaoImpl implements GalleryStateDao.
     */
    private fun createPhoneStateDao(database: SessionDatabase2_Impl): PhoneStateDaoImpl {
        return PhoneStateDaoImpl(database)
    }

    private fun createExternalSourceDao(database: SessionDatabase2_Impl): ExternalSourceDaoImpl {
        return ExternalSourceDaoImpl(database)
    }

    private fun createGarlaVelJsonDao(database: SessionDatabase2_Impl): GarlaVelJsonDaoImpl {
        return GarlaVelJsonDaoImpl(database)
    }

    private fun createNewsFeedDao(database: SessionDatabase2_Impl): NewsFeedDaoImpl {
        return NewsFeedDaoImpl(database)
    }

    private fun createMyCommentedDao(database: SessionDatabase2_Impl): MyCommentedDaoImpl {
        return MyCommentedDaoImpl(database)
    }

    /**
     * The first call on any thread triggers construction of the DAO; every later call returns that
     * same object without building another.
     */
    override fun emailVerificationDao(): EmailVerificationDao {
        return this.emailVerificationStateDao.value
    }

    override fun coverDao(): CoverDao {
        return this.coverDao.value
    }

    /**
     * Returns the object held in phoneStateDao; no separate GalleryStateDao implementation is
     * built for this accessor.
     */
    override fun galleryStateDao(): GalleryStateDao {
        return this.phoneStateDao.value
    }

    override fun externalSourceDao(): ExternalSourceDao {
        return this.externalSourceDao.value
    }

    override fun jsonContentDao(): JsonContentDao {
        return this.garlavelJsonDao.value
    }

    override fun newsFeedDao(): NewsFeedDao {
        return this.newsFeedDao.value
    }

    override fun myCommentedDao(): MyCommentedDao {
        return this.myCommentedDao.value
    }

    // Deletes every row, then checkpoints the WAL and vacuums once no transaction is open.
    override fun clearAllTables() {
        // Room throws here when called on the main thread unless the builder allowed main-thread
        // queries, and it does so before any table is touched.
        super.assertNotMainThread()
        // The handle is fetched outside the try block, so if opening the database fails nothing is
        // deleted and the finally block with its checkpoint and VACUUM does not run.
        val db = super.openHelper.writableDatabase
        try {
            // All nine deletes share this transaction: if any DELETE throws,
            // setTransactionSuccessful() is skipped and endTransaction() does not commit the
            // deletes that already ran.
            super.beginTransaction()
            // No table declares a foreign key, since every foreign key set in onValidateSchema() is
            // empty, so these deletes may run in any order. DELETE does not reset SQLite's
            // AUTOINCREMENT counter, so new EmailVerificationStateEntity ids keep counting past the
            // old maximum. Every table here must also appear in createAllTables(), dropAllTables()
            // and the tracker list in createInvalidationTracker(), or it survives the wipe.
            db.execSQL("DELETE FROM `EmailVerificationStateEntity`")
            db.execSQL("DELETE FROM `CoverEntity`")
            db.execSQL("DELETE FROM `PhoneStateEntity`")
            db.execSQL("DELETE FROM `ExternalSourceEntity`")
            db.execSQL("DELETE FROM `GarlaVelJsonEntity`")
            db.execSQL("DELETE FROM `NewsFeedEntity`")
            db.execSQL("DELETE FROM `MyCommentedEntity`")
            db.execSQL("DELETE FROM `GalleryAdapterItemEntity`")
            db.execSQL("DELETE FROM `GalleryStateEntity`")
            // Reached only after every DELETE succeeded; without this call endTransaction() would
            // discard them all.
            super.setTransactionSuccessful()
        } finally {
            // Ending the transaction first means the checkpoint and VACUUM below act on committed
            // data and are not inside this call's own transaction.
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM inside an open transaction, so it cannot sit among the
            // deletes. It is skipped while db is still in a transaction. If it throws here,
            // that exception replaces any exception already raised by a DELETE.
            if (!db.inTransaction()) {
                // VACUUM rebuilds the database file, so pages freed by the deletes are returned to
                // the filesystem instead of staying in the file as free space.
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Returns a new empty list without reading autoMigrationSpecs, so Room receives no automatic
     * migrations from this class.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
        return ArrayList()
    }

    /**
     * Empty, matching the empty list from getAutoMigrations(): no AutoMigrationSpec instance has
     * to be supplied for this database.
     */
    override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Keys are DAO interfaces and values come from each implementation's static
     * getRequiredConverters(); Room checks these classes against the converters supplied to its
     * builder. Each key appears once, but GalleryAdapterItemDaoImpl2's list is stored under both
     * GalleryAdapterItemDao and CoverDao, because both DAOs are built from that class.
     */
    override fun getRequiredTypeConverters(): MutableMap<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        _typeConvertersMap[EmailVerificationDao::class.java] = EmailVerificationStateDaoImpl.getRequiredConverters()
        _typeConvertersMap[MyCommentedDao::class.java] = MyCommentedDaoImpl.getRequiredConverters()
        _typeConvertersMap[GalleryAdapterItemDao::class.java] = GalleryAdapterItemDaoImpl2.getRequiredConverters()
        _typeConvertersMap[ExternalSourceDao::class.java] = ExternalSourceDaoImpl.getRequiredConverters()
        _typeConvertersMap[NewsFeedDao::class.java] = NewsFeedDaoImpl.getRequiredConverters()
        _typeConvertersMap[JsonContentDao::class.java] = GarlaVelJsonDaoImpl.getRequiredConverters()
        _typeConvertersMap[CoverDao::class.java] = GalleryAdapterItemDaoImpl2.getRequiredConverters()
        _typeConvertersMap[GalleryStateDao::class.java] = PhoneStateDaoImpl.getRequiredConverters()
        return _typeConvertersMap
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty: no table is mapped to an FTS shadow table and no view is mapped to
        // base tables, so the tracker watches only the nine names passed below.
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        // These names must match the tables created in createAllTables(). A table missing here is not tracked,
        // so its observers would not be notified when it changes.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "EmailVerificationStateEntity",
                "CoverEntity", "PhoneStateEntity", "ExternalSourceEntity", "GarlaVelJsonEntity",
                "NewsFeedEntity", "MyCommentedEntity", "GalleryAdapterItemEntity",
                "GalleryStateEntity")
    }

    /**
     * The returned helper owns the SQLite connection; the RoomOpenHelper built here receives its
     * create, upgrade and open events.
     */
    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 11
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(11) {
            // Runs for a new database file and, after dropAllTables(), during destructive
            // migration. IF NOT EXISTS keeps a rerun from failing, but it also leaves an existing
            // table of an older shape untouched, which onValidateSchema() then reports as a
            // mismatch.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // AUTOINCREMENT makes SQLite record the highest issued id in its sqlite_sequence
                // table, so ids of deleted rows are not handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EmailVerificationStateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateName` TEXT NOT NULL)")
                // CoverEntity rows are keyed by the text hash column, not by url, so two covers
                // with the same hash conflict on insert even when their urls differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CoverEntity` (`url` TEXT NOT NULL, `thumbUrl` TEXT, `hash` TEXT NOT NULL, `cacheId` TEXT NOT NULL, PRIMARY KEY(`hash`))")
                // This index is non-unique, single column and ascending. onValidateSchema() expects exactly this
                // index, so changing it here alone makes validation fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CoverEntity_cacheId` ON `CoverEntity` (`cacheId`)")
                // Unlike EmailVerificationStateEntity, this INTEGER primary key has no
                // AUTOINCREMENT, so SQLite tracks no sequence for it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneStateEntity` (`id` INTEGER NOT NULL, `phoneStateName` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // isFromLocal is stored as INTEGER NOT NULL and is the only required column
                // besides id; the other eleven TEXT columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExternalSourceEntity` (`id` INTEGER NOT NULL, `sourceType` TEXT, `type` TEXT, `url` TEXT, `title` TEXT, `videoUrl` TEXT, `imageUrl` TEXT, `logoUrl` TEXT, `author` TEXT, `tags` TEXT, `trackbackUrl` TEXT, `mimeType` TEXT, `isFromLocal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `GarlaVelJsonEntity` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // hasPrev and hasNext are nullable INTEGER columns here, while MyCommentedEntity
                // on the next line declares the same two names NOT NULL; onValidateSchema() checks
                // each table's own choice.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NewsFeedEntity` (`id` TEXT NOT NULL, `itemsIds` TEXT NOT NULL, `hasPrev` INTEGER, `hasNext` INTEGER, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `MyCommentedEntity` (`id` TEXT NOT NULL, `itemsIds` TEXT NOT NULL, `hasPrev` INTEGER NOT NULL, `hasNext` INTEGER NOT NULL, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                // Only id is NOT NULL; every other column may hold null, including the INTEGER
                // columns featuredShowedAt, adPosition, isSmiled and isUnsmiled.
                db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryAdapterItemEntity` (`id` INTEGER NOT NULL, `type` TEXT, `contentId` TEXT, `extraType` TEXT, `extraElementType` TEXT, `featuredShowedAt` INTEGER, `adPosition` INTEGER, `isSmiled` INTEGER, `isUnsmiled` INTEGER, `report` TEXT, `reportType` TEXT, PRIMARY KEY(`id`))")
                // currentPosition, currentPositionNoAd and isAd are the required integers; every
                // remaining column besides id accepts null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryStateEntity` (`id` TEXT NOT NULL, `items` TEXT, `currentPosition` INTEGER NOT NULL, `currentPositionNoAd` INTEGER NOT NULL, `isAd` INTEGER NOT NULL, `leftBorder` INTEGER, `trimedAdCount` INTEGER, `contentIds` TEXT, `hasPrev` INTEGER, `hasNext` INTEGER, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                // room_master_table is kept apart from the nine entity tables, so neither
                // dropAllTables() nor clearAllTables() removes it or its row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row. The hash written is
                // the same literal passed as the first hash argument at the end of
                // createOpenHelper(), and RoomOpenHelper compares the stored value with it when
                // opening.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a878d817d7c5343f53d537c2cba3acce')")
            }

            // RoomOpenHelper calls this when it finds no migration path and destructive migration
            // is allowed, and then recreates the schema with createAllTables(). No table
            // references another, so the drop order is free.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `EmailVerificationStateEntity`")
                db.execSQL("DROP TABLE IF EXISTS `CoverEntity`")
                db.execSQL("DROP TABLE IF EXISTS `PhoneStateEntity`")
                db.execSQL("DROP TABLE IF EXISTS `ExternalSourceEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GarlaVelJsonEntity`")
                db.execSQL("DROP TABLE IF EXISTS `NewsFeedEntity`")
                db.execSQL("DROP TABLE IF EXISTS `MyCommentedEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GalleryAdapterItemEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GalleryStateEntity`")
                // mCallbacks may be null, and then no callback runs. The same holds in onCreate() and onOpen().
                val _callbacks: List<RoomDatabase.Callback>? = this@SessionDatabase2_Impl.mCallbacks
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<RoomDatabase.Callback> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        // Callbacks run in list order, each one after all nine tables have been
                        // dropped.
                        _callbacksIterator.next().onDestructiveMigration(db)
                    }
                }
            }

            // RoomOpenHelper runs this after createAllTables() on a new file, so callbacks see the
            // created tables but no rows.
            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks: List<RoomDatabase.Callback>? = this@SessionDatabase2_Impl.mCallbacks
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<RoomDatabase.Callback> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        _callbacksIterator.next().onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase is set first, so code reached from the tracker setup or from the
                // callbacks below finds the open handle.
                this@SessionDatabase2_Impl.mDatabase = db
                // The tracker is initialized before user onOpen callbacks, so writes those
                // callbacks make already reach the tracker and its observers.
                this@SessionDatabase2_Impl.internalInitInvalidationTracker(db)
                val _callbacks: List<RoomDatabase.Callback>? = this@SessionDatabase2_Impl.mCallbacks
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<RoomDatabase.Callback> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        _callbacksIterator.next().onOpen(db)
                    }
                }
            }

            // Left empty, so a completed migration adds no extra step here.
            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // dropFtsSyncTriggers removes Room's FTS sync triggers so migration SQL can alter
                // tables without them firing; this schema maps no FTS shadow table in
                // createInvalidationTracker().
                dropFtsSyncTriggers(db)
            }

            // Compares each expected table with the one found in the database.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // Each block builds the expected table shape in code and compares it with what
                // TableInfo.read reads from db. The first mismatch returns false with both shapes in the
                // message, and the remaining tables go unchecked.
                val _columnsEmailVerificationStateEntity: HashMap<String, TableInfo.Column> = HashMap(2)
                // The third argument is notNull and the fourth is the column's position in the
                // primary key: id gets true and 1 as the single key column, stateName gets true
                // and 0.
                _columnsEmailVerificationStateEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsEmailVerificationStateEntity.put("stateName", TableInfo.Column("stateName", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysEmailVerificationStateEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesEmailVerificationStateEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoEmailVerificationStateEntity: TableInfo = TableInfo("EmailVerificationStateEntity",
                        _columnsEmailVerificationStateEntity, _foreignKeysEmailVerificationStateEntity,
                        _indicesEmailVerificationStateEntity)
                val _existingEmailVerificationStateEntity: TableInfo = TableInfo.read(db,
                        "EmailVerificationStateEntity")
                if (!_infoEmailVerificationStateEntity.equals(_existingEmailVerificationStateEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "EmailVerificationStateEntity(mobi.garlavel.data.entity.elements.EmailVerificationStateEntity).\n Expected:\n$_infoEmailVerificationStateEntity\n Found:\n$_existingEmailVerificationStateEntity")
                }
                val _columnsCoverEntity: HashMap<String, TableInfo.Column> = HashMap(4)
                _columnsCoverEntity.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsCoverEntity.put("thumbUrl", TableInfo.Column("thumbUrl", "TEXT", false, 0, null,
                        1))
                // hash gets key position 1 because PRIMARY KEY(`hash`) in createAllTables() makes
                // it the only key column, even though it is the third column declared.
                _columnsCoverEntity.put("hash", TableInfo.Column("hash", "TEXT", true, 1, null, 1))
                _columnsCoverEntity.put("cacheId", TableInfo.Column("cacheId", "TEXT", true, 0, null, 1))
                val _foreignKeysCoverEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesCoverEntity: HashSet<TableInfo.Index> = HashSet(1)
                // This must mirror the index created in createAllTables(): same name, not unique, on cacheId,
                // ascending.
                _indicesCoverEntity.add(TableInfo.Index("index_CoverEntity_cacheId", false, listOf("cacheId"), listOf("ASC")))
                val _infoCoverEntity: TableInfo = TableInfo("CoverEntity", _columnsCoverEntity, _foreignKeysCoverEntity,
                        _indicesCoverEntity)
                val _existingCoverEntity: TableInfo = TableInfo.read(db, "CoverEntity")
                if (!_infoCoverEntity.equals(_existingCoverEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "CoverEntity(mobi.garlavel.data.entity.CoverEntity).\n Expected:\n$_infoCoverEntity\n Found:\n$_existingCoverEntity")
                }
                val _columnsPhoneStateEntity: HashMap<String, TableInfo.Column> = HashMap(2)
                _columnsPhoneStateEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPhoneStateEntity.put("phoneStateName", TableInfo.Column("phoneStateName", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysPhoneStateEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesPhoneStateEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoPhoneStateEntity: TableInfo = TableInfo("PhoneStateEntity", _columnsPhoneStateEntity,
                        _foreignKeysPhoneStateEntity, _indicesPhoneStateEntity)
                val _existingPhoneStateEntity: TableInfo = TableInfo.read(db, "PhoneStateEntity")
                if (!_infoPhoneStateEntity.equals(_existingPhoneStateEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "PhoneStateEntity(mobi.garlavel.data.entity.elements.PhoneStateEntity).\n Expected:\n$_infoPhoneStateEntity\n Found:\n$_existingPhoneStateEntity")
                }
                // Thirteen expected columns, matching the thirteen in the CREATE statement; a
                // column added to only one side makes the equality check below fail.
                val _columnsExternalSourceEntity: HashMap<String, TableInfo.Column> = HashMap(13)
                _columnsExternalSourceEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsExternalSourceEntity.put("sourceType", TableInfo.Column("sourceType", "TEXT", false, 0, null,
                        1))
                _columnsExternalSourceEntity.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("videoUrl", TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("author", TableInfo.Column("author", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("trackbackUrl", TableInfo.Column("trackbackUrl", "TEXT", false, 0, null,
                        1))
                _columnsExternalSourceEntity.put("mimeType", TableInfo.Column("mimeType", "TEXT", false, 0, null, 1))
                // isFromLocal is the only column besides id with notNull true, as in its CREATE
                // statement.
                _columnsExternalSourceEntity.put("isFromLocal", TableInfo.Column("isFromLocal", "INTEGER", true, 0, null, 1))
                val _foreignKeysExternalSourceEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesExternalSourceEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoExternalSourceEntity: TableInfo = TableInfo("ExternalSourceEntity", _columnsExternalSourceEntity,
                        _foreignKeysExternalSourceEntity, _indicesExternalSourceEntity)
                val _existingExternalSourceEntity: TableInfo = TableInfo.read(db, "ExternalSourceEntity")
                if (!_infoExternalSourceEntity.equals(_existingExternalSourceEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "ExternalSourceEntity(mobi.garlavel.data.entity.ExternalSourceEntity).\n Expected:\n$_infoExternalSourceEntity\n Found:\n$_existingExternalSourceEntity")
                }
                val _columnsGarlaVelJsonEntity: HashMap<String, TableInfo.Column> = HashMap(2)
                // A TEXT column at key position 1, unlike the INTEGER keys of the three tables
                // checked before it.
                _columnsGarlaVelJsonEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsGarlaVelJsonEntity.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
                        1))
                val _foreignKeysGarlaVelJsonEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesGarlaVelJsonEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoGarlaVelJsonEntity: TableInfo = TableInfo("GarlaVelJsonEntity", _columnsGarlaVelJsonEntity,
                        _foreignKeysGarlaVelJsonEntity, _indicesGarlaVelJsonEntity)
                val _existingGarlaVelJsonEntity: TableInfo = TableInfo.read(db, "GarlaVelJsonEntity")
                if (!_infoGarlaVelJsonEntity.equals(_existingGarlaVelJsonEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "GarlaVelJsonEntity(mobi.garlavel.data.entity.GarlaVelJsonEntity).\n Expected:\n$_infoGarlaVelJsonEntity\n Found:\n$_existingGarlaVelJsonEntity")
                }
                val _columnsNewsFeedEntity: HashMap<String, TableInfo.Column> = HashMap(6)
                _columnsNewsFeedEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsNewsFeedEntity.put("itemsIds", TableInfo.Column("itemsIds", "TEXT", true, 0, null,
                        1))
                // notNull is false for hasPrev and hasNext, matching the nullable columns in
                // NewsFeedEntity's CREATE statement; the MyCommentedEntity block below sets true
                // for the same names.
                _columnsNewsFeedEntity.put("hasPrev", TableInfo.Column("hasPrev", "INTEGER", false, 0, null,
                        1))
                _columnsNewsFeedEntity.put("hasNext", TableInfo.Column("hasNext", "INTEGER", false, 0, null,
                        1))
                _columnsNewsFeedEntity.put("next", TableInfo.Column("next", "TEXT", false, 0, null, 1))
                _columnsNewsFeedEntity.put("prev", TableInfo.Column("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysNewsFeedEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesNewsFeedEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoNewsFeedEntity: TableInfo = TableInfo("NewsFeedEntity", _columnsNewsFeedEntity, _foreignKeysNewsFeedEntity,
                        _indicesNewsFeedEntity)
                val _existingNewsFeedEntity: TableInfo = TableInfo.read(db, "NewsFeedEntity")
                if (!_infoNewsFeedEntity.equals(_existingNewsFeedEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "NewsFeedEntity(mobi.garlavel.data.cache.entity.NewsFeedEntity).\n Expected:\n$_infoNewsFeedEntity\n Found:\n$_existingNewsFeedEntity")
                }
                val _columnsMyCommentedEntity: HashMap<String, TableInfo.Column> = HashMap(6)
                _columnsMyCommentedEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsMyCommentedEntity.put("itemsIds", TableInfo.Column("itemsIds", "TEXT", true, 0, null,
                        1))
                // true here, matching the NOT NULL that MyCommentedEntity's CREATE statement gives
                // hasPrev and hasNext.
                _columnsMyCommentedEntity.put("hasPrev", TableInfo.Column("hasPrev", "INTEGER", true, 0, null,
                        1))
                _columnsMyCommentedEntity.put("hasNext", TableInfo.Column("hasNext", "INTEGER", true, 0, null,
                        1))
                _columnsMyCommentedEntity.put("next", TableInfo.Column("next", "TEXT", false, 0, null, 1))
                _columnsMyCommentedEntity.put("prev", TableInfo.Column("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysMyCommentedEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesMyCommentedEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoMyCommentedEntity: TableInfo = TableInfo("MyCommentedEntity", _columnsMyCommentedEntity,
                        _foreignKeysMyCommentedEntity, _indicesMyCommentedEntity)
                val _existingMyCommentedEntity: TableInfo = TableInfo.read(db, "MyCommentedEntity")
                if (!_infoMyCommentedEntity.equals(_existingMyCommentedEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "MyCommentedEntity(mobi.garlavel.data.cache.entity.MyCommentedEntity).\n Expected:\n$_infoMyCommentedEntity\n Found:\n$_existingMyCommentedEntity")
                }
                // Eleven columns, all with notNull false except id, in line with
                // GalleryAdapterItemEntity's CREATE statement.
                val _columnsGalleryAdapterItemEntity: HashMap<String, TableInfo.Column> = HashMap(11)
                _columnsGalleryAdapterItemEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsGalleryAdapterItemEntity.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("contentId", TableInfo.Column("contentId", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("extraType", TableInfo.Column("extraType", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("extraElementType", TableInfo.Column("extraElementType", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("featuredShowedAt", TableInfo.Column("featuredShowedAt", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("adPosition", TableInfo.Column("adPosition", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("isSmiled", TableInfo.Column("isSmiled", "INTEGER", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("isUnsmiled", TableInfo.Column("isUnsmiled", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("report", TableInfo.Column("report", "TEXT", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("reportType", TableInfo.Column("reportType", "TEXT", false, 0, null,
                        1))
                val _foreignKeysGalleryAdapterItemEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesGalleryAdapterItemEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoGalleryAdapterItemEntity: TableInfo = TableInfo("GalleryAdapterItemEntity",
                        _columnsGalleryAdapterItemEntity, _foreignKeysGalleryAdapterItemEntity, _indicesGalleryAdapterItemEntity)
                val _existingGalleryAdapterItemEntity: TableInfo = TableInfo.read(db,
                        "GalleryAdapterItemEntity")
                if (!_infoGalleryAdapterItemEntity.equals(_existingGalleryAdapterItemEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "GalleryAdapterItemEntity(mobi.garlavel.gallery.adapter.data.entity.GalleryAdapterItemEntity).\n Expected:\n$_infoGalleryAdapterItemEntity\n Found:\n$_existingGalleryAdapterItemEntity")
                }
                val _columnsGalleryStateEntity: HashMap<String, TableInfo.Column> = HashMap(12)
                _columnsGalleryStateEntity.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
                _columnsGalleryStateEntity.put("items", TableInfo.Column("items", "TEXT", false, 0, null, 1))
                // currentPosition, currentPositionNoAd and isAd carry notNull true, matching their
                // NOT NULL in the CREATE statement; the other non-key columns here are false.
                _columnsGalleryStateEntity.put("currentPosition", TableInfo.Column("currentPosition", "INTEGER", true, 0, null,
                        1))
                _columnsGalleryStateEntity.put("currentPositionNoAd", TableInfo.Column("currentPositionNoAd", "INTEGER", true, 0, null,
                        1))
                _columnsGalleryStateEntity.put("isAd", TableInfo.Column("isAd", "INTEGER", true, 0, null, 1))
                _columnsGalleryStateEntity.put("leftBorder", TableInfo.Column("leftBorder", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("trimedAdCount", TableInfo.Column("trimedAdCount", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("contentIds", TableInfo.Column("contentIds", "TEXT", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("hasPrev", TableInfo.Column("hasPrev", "INTEGER", false, 0, null, 1))
                _columnsGalleryStateEntity.put("hasNext", TableInfo.Column("hasNext", "INTEGER", false, 0, null, 1))
                _columnsGalleryStateEntity.put("next", TableInfo.Column("next", "TEXT", false, 0, null, 1))
                _columnsGalleryStateEntity.put("prev", TableInfo.Column("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysGalleryStateEntity: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesGalleryStateEntity: HashSet<TableInfo.Index> = HashSet(0)
                val _infoGalleryStateEntity: TableInfo = TableInfo("GalleryStateEntity", _columnsGalleryStateEntity,
                        _foreignKeysGalleryStateEntity, _indicesGalleryStateEntity)
                val _existingGalleryStateEntity: TableInfo = TableInfo.read(db, "GalleryStateEntity")
                if (!_infoGalleryStateEntity.equals(_existingGalleryStateEntity)) {
                    return RoomOpenHelper.ValidationResult(false,
                            "GalleryStateEntity(mobi.garlavel.gallery.state.data.entity.GalleryStateEntity).\n Expected:\n$_infoGalleryStateEntity\n Found:\n$_existingGalleryStateEntity")
                }
                // Reached only when all nine tables matched; the null message means there is no
                // mismatch to report.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "a878d817d7c5343f53d537c2cba3acce", "23b1a94cb092fd529cf25c1583effbef")
        // The SQLite configuration takes the context and file name from Room's configuration and
        // installs the RoomOpenHelper built above as its callback, which is how create, upgrade
        // and open events reach the delegate.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        // The factory carried in config chooses the concrete open helper; the database itself
        // opens later, on first access to a readable or writable handle, and the callbacks above
        // run then.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }
}
