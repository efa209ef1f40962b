package mobi.garlavel.orm.db.session

import androidx.room.InvalidationTracker
import app.cache.dao.CoverDao
import app.cache.dao.ExternalSourceDao
import app.cache.dao.EmailVerificationDao
import app.cache.dao.EmailVerificationStateDaoImpl
import app.cache.dao.ExternalSourceDaoImpl
import dao.GalleryAdapterItemDao
import app.cache.dao.GalleryAdapterItemDaoImpl
import app.cache.dao.GalleryAdapterItemDaoImpl2
import app.cache.dao.GalleryStateDao
import app.cache.dao.GarlaVelJsonDao
import app.cache.dao.GarlaVelJsonDaoImpl
import app.cache.dao.MyCommentedDao
import app.cache.dao.MyCommentedDaoImpl
import app.cache.dao.NewsFeedDao
import app.cache.dao.NewsFeedDaoImpl
import app.cache.dao.PhoneStateDaoImpl
import androidx.room.RoomDatabase as r_2
import u7.t_2
import kotlin.Lazy as k_2
import v50.l_2
import app.obretro.f_2
import z7.g_2
import z7.h_2

class SessionDatabase2_Impl : SessionDatabase2() {
    /**
     * Each DAO field wraps a factory that hands this database to the implementation. The public
     * accessors below only read .value and never construct a DAO themselves.
     */
    private val emailVerificationStateDao: k_2<EmailVerificationDao> = l_2.a {
        createEmailVerificationStateDao(this)
    }

    private val myCommentedDao: k_2<MyCommentedDao> = l_2.a {
        createMyCommentedDao(this)
    }

    private val galleryAdapterItemDao: k_2<GalleryAdapterItemDao> = l_2.a {
        createGalleryAdapterItemDao(this)
    }

    private val externalSourceDao: k_2<ExternalSourceDao> = l_2.a {
        createExternalSourceDao(this)
    }

    private val newsFeedDao: k_2<NewsFeedDao> = l_2.a {
        createNewsFeedDao(this)
    }

    private val garlavelJsonDao: k_2<GarlaVelJsonDao> = l_2.a {
        createGarlaVelJsonDao(this)
    }

    /**
     * CoverDao is filled by GalleryAdapterItemDaoImpl2, and r() registers that same class's
     * converters under CoverDao. Change the factory and that entry together.
     */
    private val coverDao: k_2<CoverDao> = l_2.a {
        createCoverDao(this)
    }

    /**
     * The field is typed GalleryStateDao but built from PhoneStateDaoImpl, and r() pairs
     * GalleryStateDao with PhoneStateDaoImpl converters. Keep the field type, the factory and that
     * map entry in step.
     */
    private val phoneStateDao: k_2<GalleryStateDao> = l_2.a {
        createPhoneStateDao(this)
    }

    private fun createEmailVerificationStateDao(database: SessionDatabase2_Impl): EmailVerificationStateDaoImpl {
        return EmailVerificationStateDaoImpl(database)
    }

    private fun createGalleryAdapterItemDao(database: SessionDatabase2_Impl): GalleryAdapterItemDaoImpl {
        return GalleryAdapterItemDaoImpl(database)
    }

    private fun createCoverDao(database: SessionDatabase2_Impl): GalleryAdapterItemDaoImpl2 {
        return GalleryAdapterItemDaoImpl2(database)
    }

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

    override fun emailVerificationStateDao(): EmailVerificationDao {
        return this.emailVerificationStateDao.value
    }

    override fun coverDao(): CoverDao {
        return this.coverDao.value
    }

    override fun phoneStateDao(): GalleryStateDao {
        return this.phoneStateDao.value
    }

    override fun externalSourceDao(): ExternalSourceDao {
        return this.externalSourceDao.value
    }

    override fun garlavelJsonDao(): GarlaVelJsonDao {
        return this.garlavelJsonDao.value
    }

    override fun newsFeedDao(): NewsFeedDao {
        return this.newsFeedDao.value
    }

    override fun myCommentedDao(): MyCommentedDao {
        return this.myCommentedDao.value
    }

    // Deletes every row, then checkpoints the WAL and vacuums once no transaction is open.
    public override fun f() {
        super.c()
        val db = super.o().writableDatabase
        try {
            super.e()
            // No table declares a foreign key, since every foreign key set in g() is empty, so
            // these deletes may run in any order. DELETE does not reset SQLite's AUTOINCREMENT
            // counter, so new EmailVerificationStateEntity ids keep counting past the old maximum.
            // Every table here must also appear in a(), b() and the tracker list in h(), or it
            // survives the wipe.
            db.execSQL("DELETE FROM `EmailVerificationStateEntity`")
            db.execSQL("DELETE FROM `CoverEntity`")
            db.execSQL("DELETE FROM `PhoneStateEntity`")
            db.execSQL("DELETE FROM `ExternalSourceEntity`")
            db.execSQL("DELETE FROM `GarlaVelJsonEntity`")
            db.execSQL("DELETE FROM `NewsFeedEntity`")
            db.execSQL("DELETE FROM `MyCommentedEntity`")
            db.execSQL("DELETE FROM `GalleryAdapterItemEntity`")
            db.execSQL("DELETE FROM `GalleryStateEntity`")
            // Reached only when all nine DELETEs succeeded. A throwing DELETE skips this call and
            // goes straight to the finally block.
            super.F()
        } finally {
            super.j()
            // This sits in finally, so the checkpoint is attempted even when a DELETE threw. FULL
            // copies every WAL frame back into the main database file, and the result is closed at
            // once because only that side effect is wanted.
            db.e("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite rejects VACUUM inside an open transaction, so it cannot sit among the
            // deletes. It is skipped whenever brarero.K0() returns true. If it throws here,
            // that exception replaces any exception already raised by a DELETE.
            if (!brarero.K0()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * The argument is ignored, and the result is always a fresh empty list.
     */
    override fun k(autoMigrationSpecs: Map<Class<out v7.a_2>, v7.a_2>): MutableList<v7.b_2> {
        return ArrayList()
    }

    /**
     * The result is always a fresh empty set.
     */
    override fun q(): MutableSet<Class<out v7.a_2>> {
        return HashSet()
    }

    /**
     * Keys are the DAO interfaces the accessors return, and values come from the implementation
     * class actually built for each one. All eight DAOs have an entry.
     */
    override fun r(): MutableMap<Class<out Any>, MutableList<Class<out Any>>> {
        val _typeConvertersMap: MutableMap<Class<out Any>, MutableList<Class<out Any>>> = HashMap()
        _typeConvertersMap[EmailVerificationDao::class.java] = EmailVerificationStateDaoImpl.getRequiredConverters()
        _typeConvertersMap[MyCommentedDao::class.java] = MyCommentedDaoImpl.getRequiredConverters()
        _typeConvertersMap[GalleryAdapterItemDao::class.java] = GalleryAdapterItemDaoImpl.getRequiredConverters()
        _typeConvertersMap[ExternalSourceDao::class.java] = ExternalSourceDaoImpl.getRequiredConverters()
        _typeConvertersMap[NewsFeedDao::class.java] = NewsFeedDaoImpl.getRequiredConverters()
        _typeConvertersMap[GarlaVelJsonDao::class.java] = GarlaVelJsonDaoImpl.getRequiredConverters()
        _typeConvertersMap[CoverDao::class.java] = GalleryAdapterItemDaoImpl2.getRequiredConverters()
        _typeConvertersMap[GalleryStateDao::class.java] = PhoneStateDaoImpl.getRequiredConverters()
        return _typeConvertersMap
    }

    protected override fun h(): InvalidationTracker {
        // Both maps are empty, so no shadow table or view is mapped onto these tables.
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        // These names must match the tables created in a(). A table missing here is not tracked,
        // so its observers would not be notified when it changes.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "EmailVerificationStateEntity",
                "CoverEntity", "PhoneStateEntity", "ExternalSourceEntity", "GarlaVelJsonEntity",
                "NewsFeedEntity", "MyCommentedEntity", "GalleryAdapterItemEntity",
                "GalleryStateEntity")
    }

    protected override fun i(config: u7.g_2): h_2 {
        // Schema version 11
        val _openCallback: t_2 = t_2(config, object : t_2.b_2(11) {
            override fun a(db: g_2) {
                // IF NOT EXISTS lets each statement run without failing when the table is already
                // present.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EmailVerificationStateEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stateName` TEXT NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `CoverEntity` (`url` TEXT NOT NULL, `thumbUrl` TEXT, `hash` TEXT NOT NULL, `cacheId` TEXT NOT NULL, PRIMARY KEY(`hash`))")
                // This index is non-unique, single column and ascending. g() expects exactly this
                // index, so changing it here alone makes validation fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CoverEntity_cacheId` ON `CoverEntity` (`cacheId`)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneStateEntity` (`id` INTEGER NOT NULL, `phoneStateName` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExternalSourceEntity` (`id` INTEGER NOT NULL, `sourceType` TEXT, `type` TEXT, `url` TEXT, `title` TEXT, `videoUrl` TEXT, `imageUrl` TEXT, `logoUrl` TEXT, `author` TEXT, `tags` TEXT, `trackbackUrl` TEXT, `mimeType` TEXT, `isFromLocal` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `GarlaVelJsonEntity` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `NewsFeedEntity` (`id` TEXT NOT NULL, `itemsIds` TEXT NOT NULL, `hasPrev` INTEGER, `hasNext` INTEGER, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `MyCommentedEntity` (`id` TEXT NOT NULL, `itemsIds` TEXT NOT NULL, `hasPrev` INTEGER NOT NULL, `hasNext` INTEGER NOT NULL, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryAdapterItemEntity` (`id` INTEGER NOT NULL, `type` TEXT, `contentId` TEXT, `extraType` TEXT, `extraElementType` TEXT, `featuredShowedAt` INTEGER, `adPosition` INTEGER, `isSmiled` INTEGER, `isUnsmiled` INTEGER, `report` TEXT, `reportType` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `GalleryStateEntity` (`id` TEXT NOT NULL, `items` TEXT, `currentPosition` INTEGER NOT NULL, `currentPositionNoAd` INTEGER NOT NULL, `isAd` INTEGER NOT NULL, `leftBorder` INTEGER, `trimedAdCount` INTEGER, `contentIds` TEXT, `hasPrev` INTEGER, `hasNext` INTEGER, `next` TEXT, `prev` TEXT, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The hash written here is the same string passed right after this callback below.
                // A schema change needs both updated together. INSERT OR REPLACE keeps a single
                // row under the fixed id.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a878d817d7c5343f53d537c2cba3acce')")
            }

            override fun b(db: g_2) {
                // IF EXISTS keeps each drop from failing when that table is absent from the file.
                db.execSQL("DROP TABLE IF EXISTS `EmailVerificationStateEntity`")
                db.execSQL("DROP TABLE IF EXISTS `CoverEntity`")
                db.execSQL("DROP TABLE IF EXISTS `PhoneStateEntity`")
                db.execSQL("DROP TABLE IF EXISTS `ExternalSourceEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GarlaVelJsonEntity`")
                db.execSQL("DROP TABLE IF EXISTS `NewsFeedEntity`")
                db.execSQL("DROP TABLE IF EXISTS `MyCommentedEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GalleryAdapterItemEntity`")
                db.execSQL("DROP TABLE IF EXISTS `GalleryStateEntity`")
                // h may be null, and then no callback runs. The same holds in c() and d().
                val _callbacks: List<r_2.b_2>? = this@SessionDatabase2_Impl.h
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<r_2.b_2> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        _callbacksIterator.next().b(db)
                    }
                }
            }

            override fun c(db: g_2) {
                val _callbacks: List<r_2.b_2>? = this@SessionDatabase2_Impl.h
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<r_2.b_2> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        _callbacksIterator.next().a(db)
                    }
                }
            }

            override fun d(db: g_2) {
                // The field is assigned before y(db) and the callbacks run, so all of them see it
                // already set.
                this@SessionDatabase2_Impl.a = db
                this@SessionDatabase2_Impl.y(db)
                val _callbacks: List<r_2.b_2>? = this@SessionDatabase2_Impl.h
                if (_callbacks != null) {
                    val _callbacksIterator: Iterator<r_2.b_2> = _callbacks.iterator()
                    while (_callbacksIterator.hasNext()) {
                        _callbacksIterator.next().c(db)
                    }
                }
            }

            override fun e(db: g_2) {
            }

            override fun f(db: g_2) {
                w7.b_2.a(db)
            }

            // Compares each expected table with the one found in the database.
            override fun g(db: g_2): t_2.c_2 {
                // Each block builds the expected table shape in code and compares it with what
                // f_2.e.a reads from db. The first mismatch returns false with both shapes in the
                // message, and the remaining tables go unchecked.
                val _columnsEmailVerificationStateEntity: HashMap<String, f_2.a_2> = HashMap(2)
                _columnsEmailVerificationStateEntity.put("id", f_2.a_2("id", "INTEGER", true, 1, null, 1))
                _columnsEmailVerificationStateEntity.put("stateName", f_2.a_2("stateName", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysEmailVerificationStateEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesEmailVerificationStateEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoEmailVerificationStateEntity: f_2 = f_2("EmailVerificationStateEntity",
                        _columnsEmailVerificationStateEntity, _foreignKeysEmailVerificationStateEntity,
                        _indicesEmailVerificationStateEntity)
                val _existingEmailVerificationStateEntity: f_2 = f_2.e.a(db,
                        "EmailVerificationStateEntity")
                if (!_infoEmailVerificationStateEntity.equals(_existingEmailVerificationStateEntity)) {
                    return t_2.c_2(false,
                            "EmailVerificationStateEntity(mobi.garlavel.data.entity.elements.EmailVerificationStateEntity).\n Expected:\n$_infoEmailVerificationStateEntity\n Found:\n$_existingEmailVerificationStateEntity")
                }
                val _columnsCoverEntity: HashMap<String, f_2.a_2> = HashMap(4)
                // The boolean in these entries mirrors NOT NULL in the CREATE statement, and the
                // integer after it is 1 only for the primary key column. For example, url is
                // (TEXT, true, 0), thumbUrl is (TEXT, false, 0) and hash is (TEXT, true, 1).
                _columnsCoverEntity.put("url", f_2.a_2("url", "TEXT", true, 0, null, 1))
                _columnsCoverEntity.put("thumbUrl", f_2.a_2("thumbUrl", "TEXT", false, 0, null,
                        1))
                _columnsCoverEntity.put("hash", f_2.a_2("hash", "TEXT", true, 1, null, 1))
                _columnsCoverEntity.put("cacheId", f_2.a_2("cacheId", "TEXT", true, 0, null, 1))
                val _foreignKeysCoverEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesCoverEntity: HashSet<f_2.e_2> = HashSet(1)
                // This must mirror the index created in a(): same name, not unique, on cacheId,
                // ascending.
                _indicesCoverEntity.add(f_2.e_2("index_CoverEntity_cacheId", false, listOf("cacheId"), listOf("ASC")))
                val _infoCoverEntity: f_2 = f_2("CoverEntity", _columnsCoverEntity, _foreignKeysCoverEntity,
                        _indicesCoverEntity)
                val _existingCoverEntity: f_2 = f_2.e.a(db, "CoverEntity")
                if (!_infoCoverEntity.equals(_existingCoverEntity)) {
                    return t_2.c_2(false,
                            "CoverEntity(mobi.garlavel.data.entity.CoverEntity).\n Expected:\n$_infoCoverEntity\n Found:\n$_existingCoverEntity")
                }
                val _columnsPhoneStateEntity: HashMap<String, f_2.a_2> = HashMap(2)
                _columnsPhoneStateEntity.put("id", f_2.a_2("id", "INTEGER", true, 1, null, 1))
                _columnsPhoneStateEntity.put("phoneStateName", f_2.a_2("phoneStateName", "TEXT", true, 0,
                        null, 1))
                val _foreignKeysPhoneStateEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesPhoneStateEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoPhoneStateEntity: f_2 = f_2("PhoneStateEntity", _columnsPhoneStateEntity,
                        _foreignKeysPhoneStateEntity, _indicesPhoneStateEntity)
                val _existingPhoneStateEntity: f_2 = f_2.e.a(db, "PhoneStateEntity")
                if (!_infoPhoneStateEntity.equals(_existingPhoneStateEntity)) {
                    return t_2.c_2(false,
                            "PhoneStateEntity(mobi.garlavel.data.entity.elements.PhoneStateEntity).\n Expected:\n$_infoPhoneStateEntity\n Found:\n$_existingPhoneStateEntity")
                }
                // Capacity 13 matches the 13 columns of ExternalSourceEntity. Each map here is
                // sized to its table's column count, which affects only allocation, not the
                // comparison.
                val _columnsExternalSourceEntity: HashMap<String, f_2.a_2> = HashMap(13)
                _columnsExternalSourceEntity.put("id", f_2.a_2("id", "INTEGER", true, 1, null, 1))
                _columnsExternalSourceEntity.put("sourceType", f_2.a_2("sourceType", "TEXT", false, 0, null,
                        1))
                _columnsExternalSourceEntity.put("type", f_2.a_2("type", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("url", f_2.a_2("url", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("title", f_2.a_2("title", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("videoUrl", f_2.a_2("videoUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("imageUrl", f_2.a_2("imageUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("logoUrl", f_2.a_2("logoUrl", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("author", f_2.a_2("author", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("tags", f_2.a_2("tags", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("trackbackUrl", f_2.a_2("trackbackUrl", "TEXT", false, 0, null,
                        1))
                _columnsExternalSourceEntity.put("mimeType", f_2.a_2("mimeType", "TEXT", false, 0, null, 1))
                _columnsExternalSourceEntity.put("isFromLocal", f_2.a_2("isFromLocal", "INTEGER", true, 0, null, 1))
                val _foreignKeysExternalSourceEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesExternalSourceEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoExternalSourceEntity: f_2 = f_2("ExternalSourceEntity", _columnsExternalSourceEntity,
                        _foreignKeysExternalSourceEntity, _indicesExternalSourceEntity)
                val _existingExternalSourceEntity: f_2 = f_2.e.a(db, "ExternalSourceEntity")
                if (!_infoExternalSourceEntity.equals(_existingExternalSourceEntity)) {
                    return t_2.c_2(false,
                            "ExternalSourceEntity(mobi.garlavel.data.entity.ExternalSourceEntity).\n Expected:\n$_infoExternalSourceEntity\n Found:\n$_existingExternalSourceEntity")
                }
                val _columnsGarlaVelJsonEntity: HashMap<String, f_2.a_2> = HashMap(2)
                _columnsGarlaVelJsonEntity.put("id", f_2.a_2("id", "TEXT", true, 1, null, 1))
                _columnsGarlaVelJsonEntity.put("content", f_2.a_2("content", "TEXT", true, 0, null,
                        1))
                val _foreignKeysGarlaVelJsonEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesGarlaVelJsonEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoGarlaVelJsonEntity: f_2 = f_2("GarlaVelJsonEntity", _columnsGarlaVelJsonEntity,
                        _foreignKeysGarlaVelJsonEntity, _indicesGarlaVelJsonEntity)
                val _existingGarlaVelJsonEntity: f_2 = f_2.e.a(db, "GarlaVelJsonEntity")
                if (!_infoGarlaVelJsonEntity.equals(_existingGarlaVelJsonEntity)) {
                    return t_2.c_2(false,
                            "GarlaVelJsonEntity(mobi.garlavel.data.entity.GarlaVelJsonEntity).\n Expected:\n$_infoGarlaVelJsonEntity\n Found:\n$_existingGarlaVelJsonEntity")
                }
                val _columnsNewsFeedEntity: HashMap<String, f_2.a_2> = HashMap(6)
                _columnsNewsFeedEntity.put("id", f_2.a_2("id", "TEXT", true, 1, null, 1))
                _columnsNewsFeedEntity.put("itemsIds", f_2.a_2("itemsIds", "TEXT", true, 0, null,
                        1))
                // hasPrev and hasNext are nullable here but NOT NULL in MyCommentedEntity. Each
                // entry must match its own CREATE statement, so these blocks cannot be copied
                // between the two tables.
                _columnsNewsFeedEntity.put("hasPrev", f_2.a_2("hasPrev", "INTEGER", false, 0, null,
                        1))
                _columnsNewsFeedEntity.put("hasNext", f_2.a_2("hasNext", "INTEGER", false, 0, null,
                        1))
                _columnsNewsFeedEntity.put("next", f_2.a_2("next", "TEXT", false, 0, null, 1))
                _columnsNewsFeedEntity.put("prev", f_2.a_2("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysNewsFeedEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesNewsFeedEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoNewsFeedEntity: f_2 = f_2("NewsFeedEntity", _columnsNewsFeedEntity, _foreignKeysNewsFeedEntity,
                        _indicesNewsFeedEntity)
                val _existingNewsFeedEntity: f_2 = f_2.e.a(db, "NewsFeedEntity")
                if (!_infoNewsFeedEntity.equals(_existingNewsFeedEntity)) {
                    return t_2.c_2(false,
                            "NewsFeedEntity(mobi.garlavel.data.cache.entity.NewsFeedEntity).\n Expected:\n$_infoNewsFeedEntity\n Found:\n$_existingNewsFeedEntity")
                }
                val _columnsMyCommentedEntity: HashMap<String, f_2.a_2> = HashMap(6)
                _columnsMyCommentedEntity.put("id", f_2.a_2("id", "TEXT", true, 1, null, 1))
                _columnsMyCommentedEntity.put("itemsIds", f_2.a_2("itemsIds", "TEXT", true, 0, null,
                        1))
                _columnsMyCommentedEntity.put("hasPrev", f_2.a_2("hasPrev", "INTEGER", true, 0, null,
                        1))
                _columnsMyCommentedEntity.put("hasNext", f_2.a_2("hasNext", "INTEGER", true, 0, null,
                        1))
                _columnsMyCommentedEntity.put("next", f_2.a_2("next", "TEXT", false, 0, null, 1))
                _columnsMyCommentedEntity.put("prev", f_2.a_2("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysMyCommentedEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesMyCommentedEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoMyCommentedEntity: f_2 = f_2("MyCommentedEntity", _columnsMyCommentedEntity,
                        _foreignKeysMyCommentedEntity, _indicesMyCommentedEntity)
                val _existingMyCommentedEntity: f_2 = f_2.e.a(db, "MyCommentedEntity")
                if (!_infoMyCommentedEntity.equals(_existingMyCommentedEntity)) {
                    return t_2.c_2(false,
                            "MyCommentedEntity(mobi.garlavel.data.cache.entity.MyCommentedEntity).\n Expected:\n$_infoMyCommentedEntity\n Found:\n$_existingMyCommentedEntity")
                }
                val _columnsGalleryAdapterItemEntity: HashMap<String, f_2.a_2> = HashMap(11)
                _columnsGalleryAdapterItemEntity.put("id", f_2.a_2("id", "INTEGER", true, 1, null, 1))
                _columnsGalleryAdapterItemEntity.put("type", f_2.a_2("type", "TEXT", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("contentId", f_2.a_2("contentId", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("extraType", f_2.a_2("extraType", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("extraElementType", f_2.a_2("extraElementType", "TEXT", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("featuredShowedAt", f_2.a_2("featuredShowedAt", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("adPosition", f_2.a_2("adPosition", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("isSmiled", f_2.a_2("isSmiled", "INTEGER", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("isUnsmiled", f_2.a_2("isUnsmiled", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryAdapterItemEntity.put("report", f_2.a_2("report", "TEXT", false, 0, null, 1))
                _columnsGalleryAdapterItemEntity.put("reportType", f_2.a_2("reportType", "TEXT", false, 0, null,
                        1))
                val _foreignKeysGalleryAdapterItemEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesGalleryAdapterItemEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoGalleryAdapterItemEntity: f_2 = f_2("GalleryAdapterItemEntity",
                        _columnsGalleryAdapterItemEntity, _foreignKeysGalleryAdapterItemEntity, _indicesGalleryAdapterItemEntity)
                val _existingGalleryAdapterItemEntity: f_2 = f_2.e.a(db,
                        "GalleryAdapterItemEntity")
                if (!_infoGalleryAdapterItemEntity.equals(_existingGalleryAdapterItemEntity)) {
                    return t_2.c_2(false,
                            "GalleryAdapterItemEntity(mobi.garlavel.gallery.adapter.data.entity.GalleryAdapterItemEntity).\n Expected:\n$_infoGalleryAdapterItemEntity\n Found:\n$_existingGalleryAdapterItemEntity")
                }
                val _columnsGalleryStateEntity: HashMap<String, f_2.a_2> = HashMap(12)
                _columnsGalleryStateEntity.put("id", f_2.a_2("id", "TEXT", true, 1, null, 1))
                _columnsGalleryStateEntity.put("items", f_2.a_2("items", "TEXT", false, 0, null, 1))
                _columnsGalleryStateEntity.put("currentPosition", f_2.a_2("currentPosition", "INTEGER", true, 0, null,
                        1))
                _columnsGalleryStateEntity.put("currentPositionNoAd", f_2.a_2("currentPositionNoAd", "INTEGER", true, 0, null,
                        1))
                _columnsGalleryStateEntity.put("isAd", f_2.a_2("isAd", "INTEGER", true, 0, null, 1))
                _columnsGalleryStateEntity.put("leftBorder", f_2.a_2("leftBorder", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("trimedAdCount", f_2.a_2("trimedAdCount", "INTEGER", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("contentIds", f_2.a_2("contentIds", "TEXT", false, 0, null,
                        1))
                _columnsGalleryStateEntity.put("hasPrev", f_2.a_2("hasPrev", "INTEGER", false, 0, null, 1))
                _columnsGalleryStateEntity.put("hasNext", f_2.a_2("hasNext", "INTEGER", false, 0, null, 1))
                _columnsGalleryStateEntity.put("next", f_2.a_2("next", "TEXT", false, 0, null, 1))
                _columnsGalleryStateEntity.put("prev", f_2.a_2("prev", "TEXT", false, 0, null, 1))
                val _foreignKeysGalleryStateEntity: HashSet<f_2.c_2> = HashSet(0)
                val _indicesGalleryStateEntity: HashSet<f_2.e_2> = HashSet(0)
                val _infoGalleryStateEntity: f_2 = f_2("GalleryStateEntity", _columnsGalleryStateEntity,
                        _foreignKeysGalleryStateEntity, _indicesGalleryStateEntity)
                val _existingGalleryStateEntity: f_2 = f_2.e.a(db, "GalleryStateEntity")
                if (!_infoGalleryStateEntity.equals(_existingGalleryStateEntity)) {
                    return t_2.c_2(false,
                            "GalleryStateEntity(mobi.garlavel.gallery.state.data.entity.GalleryStateEntity).\n Expected:\n$_infoGalleryStateEntity\n Found:\n$_existingGalleryStateEntity")
                }
                // Reached only when all nine tables matched their expected shape.
                return t_2.c_2(true, null)
            }
        }, "a878d817d7c5343f53d537c2cba3acce", "23b1a94cb092fd529cf25c1583effbef")
        val _sqliteConfig: h_2.b_2 = h_2.b_2.f.a(config.a).d(config.b).c(_openCallback).b()
        return config.c.a(_sqliteConfig)
    }
}
