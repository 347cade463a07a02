/*
 * Backs the app's SQLite database with eleven entity tables plus Room's own bookkeeping table.
 * createOpenHelper wires a RoomOpenHelper delegate that Room calls in a fixed order. On a new file
 * it calls createAllTables, then onCreate. On a version change it calls onPreMigrate, the
 * migrations, onValidateSchema and onPostMigrate. On every open it calls onOpen. DAO instances are
 * built lazily, one per domain, and all share this database object. The same table list appears in
 * creation, dropping, validation, invalidation tracking and clearAllTables, so a table added or
 * renamed must be changed in every one of them.
 */
package com.tordanor.android.data_db.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.tordanor.android.data_db.db.catchup.CatchupDao
import com.tordanor.android.data_db.db.catchup.CatchupDao_Impl
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao_Impl
import com.tordanor.android.data_db.db.i18n.I18nDao
import com.tordanor.android.data_db.db.i18n.I18nDao_Impl
import com.tordanor.android.data_db.db.tv.TvDao
import com.tordanor.android.data_db.db.tv.TvDao_Impl
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDao_Impl

/**
 * Concrete database that fills in the abstract DAO getters and the schema hooks the RoomDatabase
 * base class calls while building, opening and clearing the database.
 */
class AppDataBase_Impl : AppDataBase() {

    /**
     * Built on the first call to getTvDao and reused afterwards. Kotlin's lazy is synchronized by
     * default, so concurrent first calls still yield a single instance. Each DAO receives this
     * database, so its queries run through the same open helper and invalidation tracker.
     */
    private val _tvDao by lazy { TvDao_Impl(this) }

    /**
     * Same lazy single-instance rule as the TV DAO; nothing is constructed until getVodDao is
     * first called.
     */
    private val _vodDao by lazy { VodDao_Impl(this) }

    /**
     * Lazily built on the first getCatchupDao call, then shared by every caller of this database
     * instance.
     */
    private val _catchupDao by lazy { CatchupDao_Impl(this) }

    /**
     * Lazily built on the first getDrmPersistentLicenseDao call, then shared.
     */
    private val _drmPersistentLicenseDao by lazy { DrmPersistentLicenseDao_Impl(this) }

    /**
     * Lazily built on the first getI18nDao call, then shared.
     */
    private val _i18nDao by lazy { I18nDao_Impl(this) }

    /**
     * Returns the cached lazy instance, so repeated calls hand back the same object for the
     * lifetime of this database instance.
     */
    override fun getTvDao(): TvDao {
        return _tvDao
    }

    /**
     * Triggers construction of the VOD DAO on first use only.
     */
    override fun getVodDao(): VodDao {
        return _vodDao
    }

    /**
     * Triggers construction of the catch-up DAO on first use only.
     */
    override fun getCatchupDao(): CatchupDao {
        return _catchupDao
    }

    /**
     * Triggers construction of the license DAO on first use only.
     */
    override fun getDrmPersistentLicenseDao(): DrmPersistentLicenseDao {
        return _drmPersistentLicenseDao
    }

    /**
     * Triggers construction of the translation DAO on first use only.
     */
    override fun getI18nDao(): I18nDao {
        return _i18nDao
    }

    /**
     * Builds the platform open helper from the builder's configuration. It takes the factory from
     * config, the file name from config.name (a null name gives an in-memory database), and
     * RoomOpenHelper as the callback. The delegate's argument 19 is the schema version; opening a
     * file whose stored version differs starts the migration path. The first hash string must
     * equal the value written in createAllTables. The second is a legacy hash that RoomOpenHelper
     * also accepts when checking an existing file.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(
                    RoomOpenHelper(
                    config,
                    object : RoomOpenHelper.Delegate(19) {
                        // Runs for a brand-new file, and again after dropAllTables in a
                        // destructive migration. IF NOT EXISTS lets it run over tables that
                        // already exist without error. Column types and NOT NULL flags here must
                        // match the TableInfo.Column entries in onValidateSchema. Otherwise
                        // validation of the same table fails the next time it is checked.
                        override fun createAllTables(db: SupportSQLiteDatabase) {
                            // Channels key on the integer id. Columns without NOT NULL, such as
                            // channelNumber or logoUrl, may hold NULL. watchEnd, watchAllTime,
                            // isChatAllowed, isBlockedByAcl, free, isFavorite and both lastUpdated
                            // columns must always be set.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER NOT NULL, `orderType` TEXT, `epgId` TEXT, `channelNumber` INTEGER, `liveRewind` INTEGER, `name` TEXT, `locked` INTEGER, `resolution` TEXT, `logoUrl` TEXT, `watchEnd` INTEGER NOT NULL, `watchAllTime` INTEGER NOT NULL, `isChatAllowed` INTEGER NOT NULL, `lastUpdatedTime` TEXT NOT NULL, `isBlockedByAcl` INTEGER NOT NULL, `free` INTEGER NOT NULL, `priceSettings` TEXT, `purchaseInfo` TEXT, `isFavorite` INTEGER NOT NULL, `externalId` TEXT, `lastUpdatedTimeString` TEXT NOT NULL, PRIMARY KEY(`id`))")
                            // Categories carry only an id, an optional sortOrder and an optional
                            // name. Their rows are the parent side of the junction table's
                            // categoryId foreign key.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `sortOrder` INTEGER, `name` TEXT, PRIMARY KEY(`id`))")
                            db.execSQL("CREATE TABLE IF NOT EXISTS `channels_categories_junction` (`categoryId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `channelId`), FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`channelId`) REFERENCES `channels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                            // The column named update is an SQL keyword; the backtick quoting used
                            // in every statement lets it serve as a column name. price is the only
                            // REAL column in the schema, and changeFavoriteStateDate is NOT NULL,
                            // so every row needs a value for it.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `vods` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `orderType` TEXT, `year` INTEGER, `directors` TEXT, `length` TEXT, `description` TEXT, `stars` TEXT, `resolution` TEXT, `watched` INTEGER NOT NULL, `price` REAL, `imageUrl` TEXT, `ageRatings` TEXT, `trailerPresent` INTEGER NOT NULL, `latestPosition` INTEGER, `videoDuration` INTEGER, `update` INTEGER, `watched_date` INTEGER, `isFavorite` INTEGER NOT NULL, `imageBackgroundUrl` TEXT, `imageHorisontalUrl` TEXT, `changeFavoriteStateDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // Catch-up programmes key on id alone, so a second row with the same
                            // id collides even when its catchupChannelId differs. startSec and
                            // endSec are both required.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `catchups_programmes` (`endSec` INTEGER NOT NULL, `startSec` INTEGER NOT NULL, `name` TEXT, `catchupChannelId` INTEGER NOT NULL, `catchupChannelLogo` TEXT, `catchupChannelName` TEXT, `catchupId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `lastWatchedTime` INTEGER NOT NULL, `channelNumber` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // Shows key on id, and seasonCount and episodeCount are NOT NULL.
                            // Seasons and episodes refer back through plain integer columns with
                            // no declared foreign keys, so deleting a show leaves its seasons and
                            // episodes in place.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `tvshows` (`landscapeImageUrl` TEXT, `isTrailerExists` INTEGER, `year` INTEGER, `portraitImageUrl` TEXT, `directors` TEXT, `name` TEXT NOT NULL, `description` TEXT, `ageRatings` TEXT, `id` INTEGER NOT NULL, `stars` TEXT, `isWithSeason` INTEGER, `backgroundImageUrl` TEXT, `isFavorite` INTEGER NOT NULL, `changeFavoriteStateDate` INTEGER NOT NULL, `seasonCount` INTEGER NOT NULL, `episodeCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // Licenses key on the text drmPsshKid. keyId is a BLOB, the only
                            // binary column in the schema, and expirationTime is required.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `drm_persistent_licenses` (`drmPsshKid` TEXT NOT NULL, `keyId` BLOB NOT NULL, `expirationTime` INTEGER NOT NULL, PRIMARY KEY(`drmPsshKid`))")
                            // Seasons name their show through the required seasonParentShowId.
                            // Apart from the id, seasonName is the only other NOT NULL column.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_seasons` (`seasonDisplayNumber` TEXT, `seasonYear` INTEGER, `seasonDirectors` TEXT, `seasonSortOrder` INTEGER, `seasonName` TEXT NOT NULL, `seasonDescription` TEXT, `id` INTEGER NOT NULL, `seasonStars` TEXT, `seasonParentShowId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // Episodes use episodeId as their key rather than id.
                            // episodeParentTvShowId is required while episodeParentSeasonId may be
                            // NULL, so an episode can belong to a show without belonging to a
                            // season.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_episodes` (`episodeDisplayNumber` TEXT, `episodeWatched` INTEGER, `episodeReleaseTime` INTEGER, `episodeDirectors` TEXT, `episodeSortOrder` INTEGER, `episodeLength` TEXT, `episodeName` TEXT, `episodeDescription` TEXT, `episodeId` INTEGER NOT NULL, `episodeStars` TEXT, `episodeResolution` TEXT, `episodeLandscapeImageUrl` TEXT, `episodePortraitImageUrl` TEXT, `episodeBackgroundImageUrl` TEXT, `episodeParentTvShowId` INTEGER NOT NULL, `episodeParentSeasonId` INTEGER, `episodeWatchedTime` INTEGER, `episodeVideoDuration` INTEGER, `episodeLatestPosition` INTEGER, `episodeExternalId` TEXT, PRIMARY KEY(`episodeId`))")
                            // Translations key on the pair (key, langCode), so the same key can
                            // appear once per language. A second value for the same pair conflicts
                            // with the first.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `i18n_translations` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`, `langCode`))")
                            // The language list holds only the code column, which is its own key,
                            // so each code appears once.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `i18n_languages` (`langCode` TEXT NOT NULL, PRIMARY KEY(`langCode`))")
                            // Room's bookkeeping table. It is not listed in dropAllTables,
                            // clearAllTables or the invalidation tracker, so it survives
                            // destructive drops and data clearing.
                            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                            // INSERT OR REPLACE on the fixed key keeps exactly one row. Rerunning
                            // creation after a destructive drop therefore overwrites the stored
                            // hash instead of adding a second row. RoomOpenHelper compares this
                            // stored value with the hash passed to its constructor on each open,
                            // so the two literals must stay identical.
                            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd374a48b429ac9a180dff6999596e4e1')")
                        }

                        // Called for a destructive fallback when no migration path reaches version
                        // 19 and the builder allowed destruction. It drops the same eleven tables
                        // that createAllTables makes, and createAllTables then rebuilds them
                        // empty.
                        override fun dropAllTables(db: SupportSQLiteDatabase) {
                            // IF EXISTS keeps each drop from failing when an older file never had
                            // that table.
                            db.execSQL("DROP TABLE IF EXISTS `channels`")
                            db.execSQL("DROP TABLE IF EXISTS `categories`")
                            db.execSQL("DROP TABLE IF EXISTS `channels_categories_junction`")
                            db.execSQL("DROP TABLE IF EXISTS `vods`")
                            db.execSQL("DROP TABLE IF EXISTS `catchups_programmes`")
                            db.execSQL("DROP TABLE IF EXISTS `tvshows`")
                            db.execSQL("DROP TABLE IF EXISTS `drm_persistent_licenses`")
                            db.execSQL("DROP TABLE IF EXISTS `tv_shows_seasons`")
                            db.execSQL("DROP TABLE IF EXISTS `tv_shows_episodes`")
                            db.execSQL("DROP TABLE IF EXISTS `i18n_translations`")
                            db.execSQL("DROP TABLE IF EXISTS `i18n_languages`")
                            // Copies the callback list into a local before iterating; the list is
                            // null when the builder registered no callbacks. Each registered
                            // callback hears about the destructive migration only after all the
                            // tables are gone.
                            val _callbacks = mCallbacks
                            if (_callbacks != null) {
                                for (index0 in _callbacks.indices) {
                                    _callbacks[index0].onDestructiveMigration(db)
                                }
                            }
                        }

                        // Runs after createAllTables for a new file and only forwards to the
                        // registered callbacks. Any seed data a callback writes therefore lands in
                        // freshly created, empty tables.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            val _callbacks = mCallbacks
                            if (_callbacks != null) {
                                for (index0 in _callbacks.indices) {
                                    _callbacks[index0].onCreate(db)
                                }
                            }
                        }

                        // Runs on every open, after any creation or migration, so per-connection
                        // settings belong here rather than in onCreate.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            // Stores the open connection in the base class field before anything
                            // else, so base class operations, including the tracker setup below,
                            // can reach it.
                            mDatabase = db
                            db.execSQL("PRAGMA foreign_keys = ON")
                            // Sets up invalidation tracking on this connection after mDatabase is
                            // assigned, so writes to the registered tables can notify observers.
                            // Callbacks then see a database whose tracking is already in place.
                            internalInitInvalidationTracker(db)
                            val _callbacks = mCallbacks
                            if (_callbacks != null) {
                                for (index0 in _callbacks.indices) {
                                    _callbacks[index0].onOpen(db)
                                }
                            }
                        }

                        // Called by RoomOpenHelper before any migration runs on a version change,
                        // so the migrations see a schema without these triggers.
                        override fun onPreMigrate(db: SupportSQLiteDatabase) {
                            // Drop leftover FTS content sync triggers before migrating.
                            val existingTriggers = buildList {
                                // Names are collected into a list, and use closes the cursor,
                                // before any trigger is dropped. This keeps sqlite_master from
                                // being altered while it is still being read.
                                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                                    while (cursor.moveToNext()) {
                                        // Column 0 is the name, the only column the query selects.
                                        add(cursor.getString(0))
                                    }
                                }
                            }
                            for (triggerName in existingTriggers) {
                                // Only triggers with this prefix are removed; any other trigger in
                                // the file is left untouched.
                                if (triggerName.startsWith("room_fts_content_sync_")) {
                                    // IF EXISTS turns the statement into a no-op when the named
                                    // trigger is already gone.
                                    db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                                }
                            }
                        }

                        // Does nothing. RoomOpenHelper calls it after the migrations, once the
                        // schema has passed onValidateSchema.
                        override fun onPostMigrate(db: SupportSQLiteDatabase) {
                        }

                        // Compares each table the entities expect with what TableInfo.read finds
                        // in the file, in creation order. It returns at the first mismatch, with a
                        // message naming the table, its entity class and both descriptions.
                        // RoomOpenHelper turns an invalid result into an exception, so any column,
                        // key or foreign key a migration leaves different stops the open. The
                        // result is valid only when all eleven tables match.
                        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                            // Capacity 20 matches the channel column count. It only sizes the map
                            // and does not limit or check the entries.
                            val _columnsChannels: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
                            // TableInfo.Column takes the name, declared type, not-null flag,
                            // primary-key position, default value and origin. Position 1 marks id
                            // as the first and only key column; 0 on every other entry means the
                            // column is not part of the key.
                            _columnsChannels.put(
                                "id",
                                TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "orderType",
                                TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "epgId",
                                TableInfo.Column("epgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "channelNumber",
                                TableInfo.Column("channelNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "liveRewind",
                                TableInfo.Column("liveRewind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "name",
                                TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "locked",
                                TableInfo.Column("locked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "resolution",
                                TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "logoUrl",
                                TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // true here mirrors NOT NULL on watchEnd in createAllTables. Flipping
                            // one without the other makes this table fail validation.
                            _columnsChannels.put(
                                "watchEnd",
                                TableInfo.Column("watchEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "watchAllTime",
                                TableInfo.Column("watchAllTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "isChatAllowed",
                                TableInfo.Column("isChatAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "lastUpdatedTime",
                                TableInfo.Column("lastUpdatedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "isBlockedByAcl",
                                TableInfo.Column("isBlockedByAcl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "free",
                                TableInfo.Column("free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "priceSettings",
                                TableInfo.Column("priceSettings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "purchaseInfo",
                                TableInfo.Column("purchaseInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "isFavorite",
                                TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsChannels.put(
                                "externalId",
                                TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // Last of the twenty channel columns. An extra column in the file also
                            // changes the column map, so it too counts as a mismatch.
                            _columnsChannels.put(
                                "lastUpdatedTimeString",
                                TableInfo.Column("lastUpdatedTimeString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // Channels declare no foreign keys and no indices, so these sets stay
                            // empty. Any foreign key found on the table in the file makes the
                            // comparison fail.
                            val _foreignKeysChannels: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesChannels: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            // The expected description, assembled from the maps above. Its name
                            // must be exactly the table name used in the SQL.
                            val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels)
                            // Reads the live file's columns, foreign keys and indices for
                            // channels. A missing table comes back with no columns and so never
                            // equals the expected description.
                            val _existingChannels: TableInfo = read(db, "channels")
                            // TableInfo equality compares the table name, column map, foreign keys
                            // and indices. Columns are compared by name, type affinity,
                            // nullability and key position, so a declared type such as INT can
                            // still match INTEGER through affinity.
                            if (!_infoChannels.equals(_existingChannels)) {
                                // false makes RoomOpenHelper reject the schema. The text prints
                                // the expected description, then the found one, so the differing
                                // column shows in the thrown message.
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        channels(com.tordanor.android.data_db.db.tv.entity.BaseChannelDb).
                                         Expected:
                                        $_infoChannels
                                         Found:
                                        $_existingChannels
                                        """.trimIndent()
                                )
                            }
                            // Categories have three columns, with id at key position 1.
                            val _columnsCategories: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                            _columnsCategories.put(
                                "id",
                                TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsCategories.put(
                                "sortOrder",
                                TableInfo.Column("sortOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsCategories.put(
                                "name",
                                TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            val _foreignKeysCategories: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesCategories: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories,
                                    _indicesCategories)
                            val _existingCategories: TableInfo = read(db, "categories")
                            // A mismatch here is reported only if channels already passed, because
                            // each check returns at its first failure.
                            if (!_infoCategories.equals(_existingCategories)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        categories(com.tordanor.android.data_db.db.tv.entity.TvCategoryDb).
                                         Expected:
                                        $_infoCategories
                                         Found:
                                        $_existingCategories
                                        """.trimIndent()
                                )
                            }
                            // The junction table has two columns, both NOT NULL and both part of
                            // the key.
                            val _columnsChannelsCategoriesJunction: HashMap<String, TableInfo.Column> = HashMap<String,
                                    TableInfo.Column>(2)
                            // Key positions 1 and 2 follow the order of PRIMARY KEY(categoryId,
                            // channelId) in the CREATE statement. Swapping them would describe a
                            // different key and fail the comparison.
                            _columnsChannelsCategoriesJunction.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 1,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsChannelsCategoriesJunction.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 2,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            // This is the only table with foreign keys, so its set is the only one
                            // built with capacity 2 rather than 0.
                            val _foreignKeysChannelsCategoriesJunction: HashSet<TableInfo.ForeignKey> =
                                    HashSet<TableInfo.ForeignKey>(2)
                            // ForeignKey takes the referenced table, on-delete action, on-update
                            // action, local columns and referenced columns. CASCADE and NO ACTION
                            // here match ON DELETE CASCADE and ON UPDATE NO ACTION in the CREATE
                            // statement.
                            _foreignKeysChannelsCategoriesJunction.add(TableInfo.ForeignKey("categories", "CASCADE", "NO ACTION",
                                    listOf("categoryId"), listOf("id")))
                            // Second foreign key, from channelId to channels.id, with the same
                            // actions. The set is unordered, so the order of these two adds does
                            // not matter.
                            _foreignKeysChannelsCategoriesJunction.add(TableInfo.ForeignKey("channels", "CASCADE", "NO ACTION",
                                    listOf("channelId"), listOf("id")))
                            val _indicesChannelsCategoriesJunction: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoChannelsCategoriesJunction: TableInfo = TableInfo("channels_categories_junction", _columnsChannelsCategoriesJunction,
                                    _foreignKeysChannelsCategoriesJunction, _indicesChannelsCategoriesJunction)
                            // Also reads the declared foreign keys from the file, so a migration
                            // that rebuilt this table without them fails here.
                            val _existingChannelsCategoriesJunction: TableInfo = read(
                                    db, "channels_categories_junction")
                            if (!_infoChannelsCategoriesJunction.equals(_existingChannelsCategoriesJunction)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        channels_categories_junction(com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds).
                                         Expected:
                                        $_infoChannelsCategoriesJunction
                                         Found:
                                        $_existingChannelsCategoriesJunction
                                        """.trimIndent()
                                )
                            }
                            // VOD items have twenty-two columns, the widest table in the schema.
                            val _columnsVods: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(22)
                            _columnsVods.put(
                                "id",
                                TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // name is NOT NULL in vods, unlike name in channels and categories, so
                            // its flag is true here.
                            _columnsVods.put(
                                "name",
                                TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "orderType",
                                TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "year",
                                TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "directors",
                                TableInfo.Column("directors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "length",
                                TableInfo.Column("length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "description",
                                TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "stars",
                                TableInfo.Column("stars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "resolution",
                                TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "watched",
                                TableInfo.Column("watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // REAL type for price. A column declared INTEGER in a migrated file
                            // would have a different affinity and fail.
                            _columnsVods.put(
                                "price",
                                TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "imageUrl",
                                TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "ageRatings",
                                TableInfo.Column("ageRatings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "trailerPresent",
                                TableInfo.Column("trailerPresent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "latestPosition",
                                TableInfo.Column("latestPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "videoDuration",
                                TableInfo.Column("videoDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // The map key and column name are the bare keyword update.
                            // TableInfo.read returns names without backticks, so no quoting
                            // belongs here.
                            _columnsVods.put(
                                "update",
                                TableInfo.Column("update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // watched_date is the only snake_case column in vods; the map key must
                            // match the file's column name character for character.
                            _columnsVods.put(
                                "watched_date",
                                TableInfo.Column("watched_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "isFavorite",
                                TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "imageBackgroundUrl",
                                TableInfo.Column("imageBackgroundUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "imageHorisontalUrl",
                                TableInfo.Column("imageHorisontalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsVods.put(
                                "changeFavoriteStateDate",
                                TableInfo.Column("changeFavoriteStateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            val _foreignKeysVods: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesVods: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoVods: TableInfo = TableInfo("vods", _columnsVods, _foreignKeysVods, _indicesVods)
                            val _existingVods: TableInfo = read(db, "vods")
                            if (!_infoVods.equals(_existingVods)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        vods(com.tordanor.android.data_db.db.vod.entity.VodDb).
                                         Expected:
                                        $_infoVods
                                         Found:
                                        $_existingVods
                                        """.trimIndent()
                                )
                            }
                            // Catch-up programmes have ten columns, each of them NOT NULL except
                            // name, catchupChannelLogo and catchupChannelName.
                            val _columnsCatchupsProgrammes: HashMap<String, TableInfo.Column> = HashMap<String,
                                    TableInfo.Column>(10)
                            _columnsCatchupsProgrammes.put("endSec", TableInfo.Column("endSec", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("startSec", TableInfo.Column("startSec", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("catchupChannelId", TableInfo.Column("catchupChannelId", "INTEGER", true,
                                    0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("catchupChannelLogo", TableInfo.Column("catchupChannelLogo", "TEXT",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("catchupChannelName", TableInfo.Column("catchupChannelName", "TEXT",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("catchupId", TableInfo.Column("catchupId", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            // id sits eighth in the column list but is the key at position 1.
                            // Column order does not affect the comparison, only each column's own
                            // attributes.
                            _columnsCatchupsProgrammes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("lastWatchedTime", TableInfo.Column("lastWatchedTime", "INTEGER", true, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsCatchupsProgrammes.put("channelNumber", TableInfo.Column("channelNumber", "INTEGER", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysCatchupsProgrammes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesCatchupsProgrammes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoCatchupsProgrammes: TableInfo = TableInfo("catchups_programmes", _columnsCatchupsProgrammes,
                                    _foreignKeysCatchupsProgrammes, _indicesCatchupsProgrammes)
                            val _existingCatchupsProgrammes: TableInfo = read(db, "catchups_programmes")
                            if (!_infoCatchupsProgrammes.equals(_existingCatchupsProgrammes)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        catchups_programmes(com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb).
                                         Expected:
                                        $_infoCatchupsProgrammes
                                         Found:
                                        $_existingCatchupsProgrammes
                                        """.trimIndent()
                                )
                            }
                            // Shows have sixteen columns. The key id falls in the middle of the
                            // CREATE list, which again does not matter for matching.
                            val _columnsTvshows: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(16)
                            _columnsTvshows.put(
                                "landscapeImageUrl",
                                TableInfo.Column("landscapeImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "isTrailerExists",
                                TableInfo.Column("isTrailerExists", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "year",
                                TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "portraitImageUrl",
                                TableInfo.Column("portraitImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "directors",
                                TableInfo.Column("directors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "name",
                                TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "description",
                                TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "ageRatings",
                                TableInfo.Column("ageRatings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            // Key position 1 marks id as the single primary key of tvshows.
                            _columnsTvshows.put(
                                "id",
                                TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "stars",
                                TableInfo.Column("stars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "isWithSeason",
                                TableInfo.Column("isWithSeason", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "backgroundImageUrl",
                                TableInfo.Column("backgroundImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "isFavorite",
                                TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "changeFavoriteStateDate",
                                TableInfo.Column("changeFavoriteStateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "seasonCount",
                                TableInfo.Column("seasonCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            _columnsTvshows.put(
                                "episodeCount",
                                TableInfo.Column("episodeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                            )
                            val _foreignKeysTvshows: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesTvshows: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoTvshows: TableInfo = TableInfo("tvshows", _columnsTvshows, _foreignKeysTvshows, _indicesTvshows)
                            val _existingTvshows: TableInfo = read(db, "tvshows")
                            if (!_infoTvshows.equals(_existingTvshows)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        tvshows(com.tordanor.android.data_db.db.vod.entity.TvShowDb).
                                         Expected:
                                        $_infoTvshows
                                         Found:
                                        $_existingTvshows
                                        """.trimIndent()
                                )
                            }
                            // Licenses have three columns, all NOT NULL.
                            val _columnsDrmPersistentLicenses: HashMap<String, TableInfo.Column> = HashMap<String,
                                    TableInfo.Column>(3)
                            _columnsDrmPersistentLicenses.put("drmPsshKid", TableInfo.Column("drmPsshKid", "TEXT", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            // The BLOB type must stay BLOB in the file for this column's affinity
                            // to compare equal.
                            _columnsDrmPersistentLicenses.put("keyId", TableInfo.Column("keyId", "BLOB", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            // NOT NULL, so a row cannot be stored without an expiration value.
                            _columnsDrmPersistentLicenses.put("expirationTime", TableInfo.Column("expirationTime", "INTEGER", true, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysDrmPersistentLicenses: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesDrmPersistentLicenses: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoDrmPersistentLicenses: TableInfo = TableInfo("drm_persistent_licenses", _columnsDrmPersistentLicenses,
                                    _foreignKeysDrmPersistentLicenses, _indicesDrmPersistentLicenses)
                            val _existingDrmPersistentLicenses: TableInfo = read(db, "drm_persistent_licenses")
                            if (!_infoDrmPersistentLicenses.equals(_existingDrmPersistentLicenses)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        drm_persistent_licenses(com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb).
                                         Expected:
                                        $_infoDrmPersistentLicenses
                                         Found:
                                        $_existingDrmPersistentLicenses
                                        """.trimIndent()
                                )
                            }
                            // Seasons have nine columns, three of them NOT NULL: seasonName, id
                            // and seasonParentShowId.
                            val _columnsTvShowsSeasons: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
                            _columnsTvShowsSeasons.put("seasonDisplayNumber", TableInfo.Column("seasonDisplayNumber", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonYear", TableInfo.Column("seasonYear", "INTEGER", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonDirectors", TableInfo.Column("seasonDirectors", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonSortOrder", TableInfo.Column("seasonSortOrder", "INTEGER", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonName", TableInfo.Column("seasonName", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonDescription", TableInfo.Column("seasonDescription", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsSeasons.put("seasonStars", TableInfo.Column("seasonStars", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            // The parent show reference is checked only as a required integer
                            // column; no foreign key is described, matching the empty set below.
                            _columnsTvShowsSeasons.put("seasonParentShowId", TableInfo.Column("seasonParentShowId", "INTEGER", true, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysTvShowsSeasons: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesTvShowsSeasons: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoTvShowsSeasons: TableInfo = TableInfo("tv_shows_seasons", _columnsTvShowsSeasons, _foreignKeysTvShowsSeasons,
                                    _indicesTvShowsSeasons)
                            val _existingTvShowsSeasons: TableInfo = read(db, "tv_shows_seasons")
                            if (!_infoTvShowsSeasons.equals(_existingTvShowsSeasons)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        tv_shows_seasons(com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb).
                                         Expected:
                                        $_infoTvShowsSeasons
                                         Found:
                                        $_existingTvShowsSeasons
                                        """.trimIndent()
                                )
                            }
                            // Episodes have twenty columns, with episodeId rather than id as the
                            // key.
                            val _columnsTvShowsEpisodes: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
                            _columnsTvShowsEpisodes.put("episodeDisplayNumber", TableInfo.Column("episodeDisplayNumber", "TEXT", false,
                                    0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeWatched", TableInfo.Column("episodeWatched", "INTEGER", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeReleaseTime", TableInfo.Column("episodeReleaseTime", "INTEGER", false,
                                    0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeDirectors", TableInfo.Column("episodeDirectors", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeSortOrder", TableInfo.Column("episodeSortOrder", "INTEGER", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeLength", TableInfo.Column("episodeLength", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeName", TableInfo.Column("episodeName", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeDescription", TableInfo.Column("episodeDescription", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            // Key position 1 on episodeId; no column in this table is named id.
                            _columnsTvShowsEpisodes.put("episodeId", TableInfo.Column("episodeId", "INTEGER", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeStars", TableInfo.Column("episodeStars", "TEXT", false, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeResolution", TableInfo.Column("episodeResolution", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeLandscapeImageUrl", TableInfo.Column("episodeLandscapeImageUrl",
                                    "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodePortraitImageUrl", TableInfo.Column("episodePortraitImageUrl", "TEXT",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeBackgroundImageUrl", TableInfo.Column("episodeBackgroundImageUrl",
                                    "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeParentTvShowId", TableInfo.Column("episodeParentTvShowId", "INTEGER",
                                    true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            // false mirrors the nullable episodeParentSeasonId in the CREATE
                            // statement.
                            _columnsTvShowsEpisodes.put("episodeParentSeasonId", TableInfo.Column("episodeParentSeasonId", "INTEGER",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeWatchedTime", TableInfo.Column("episodeWatchedTime", "INTEGER", false,
                                    0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeVideoDuration", TableInfo.Column("episodeVideoDuration", "INTEGER",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeLatestPosition", TableInfo.Column("episodeLatestPosition", "INTEGER",
                                    false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                            _columnsTvShowsEpisodes.put("episodeExternalId", TableInfo.Column("episodeExternalId", "TEXT", false, 0,
                                    null, TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysTvShowsEpisodes: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesTvShowsEpisodes: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoTvShowsEpisodes: TableInfo = TableInfo("tv_shows_episodes", _columnsTvShowsEpisodes,
                                    _foreignKeysTvShowsEpisodes, _indicesTvShowsEpisodes)
                            val _existingTvShowsEpisodes: TableInfo = read(db, "tv_shows_episodes")
                            if (!_infoTvShowsEpisodes.equals(_existingTvShowsEpisodes)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        tv_shows_episodes(com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb).
                                         Expected:
                                        $_infoTvShowsEpisodes
                                         Found:
                                        $_existingTvShowsEpisodes
                                        """.trimIndent()
                                )
                            }
                            // Translations have three text columns, all NOT NULL.
                            val _columnsI18nTranslations: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
                            _columnsI18nTranslations.put("key", TableInfo.Column("key", "TEXT", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            _columnsI18nTranslations.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            // langCode at key position 2, after key at position 1, reproduces
                            // PRIMARY KEY(key, langCode). value, at position 0, is outside the
                            // key.
                            _columnsI18nTranslations.put("langCode", TableInfo.Column("langCode", "TEXT", true, 2, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysI18nTranslations: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesI18nTranslations: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoI18nTranslations: TableInfo = TableInfo("i18n_translations", _columnsI18nTranslations, _foreignKeysI18nTranslations,
                                    _indicesI18nTranslations)
                            val _existingI18nTranslations: TableInfo = read(db, "i18n_translations")
                            if (!_infoI18nTranslations.equals(_existingI18nTranslations)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        i18n_translations(com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb).
                                         Expected:
                                        $_infoI18nTranslations
                                         Found:
                                        $_existingI18nTranslations
                                        """.trimIndent()
                                )
                            }
                            // Languages have a single column, which is also the whole key.
                            val _columnsI18nLanguages: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(1)
                            _columnsI18nLanguages.put("langCode", TableInfo.Column("langCode", "TEXT", true, 1, null,
                                    TableInfo.CREATED_FROM_ENTITY))
                            val _foreignKeysI18nLanguages: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
                            val _indicesI18nLanguages: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
                            val _infoI18nLanguages: TableInfo = TableInfo("i18n_languages", _columnsI18nLanguages, _foreignKeysI18nLanguages,
                                    _indicesI18nLanguages)
                            val _existingI18nLanguages: TableInfo = read(db, "i18n_languages")
                            if (!_infoI18nLanguages.equals(_existingI18nLanguages)) {
                                return RoomOpenHelper.ValidationResult(
                                    false,
                                    """
                                        i18n_languages(com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb).
                                         Expected:
                                        $_infoI18nLanguages
                                         Found:
                                        $_existingI18nLanguages
                                        """.trimIndent()
                                )
                            }
                            // Reached only when all eleven comparisons matched; the message is
                            // null because there is nothing to report.
                            return RoomOpenHelper.ValidationResult(true, null)
                        }
                    },
                    "d374a48b429ac9a180dff6999596e4e1",
                    "3f24857a34847f2ca62627e5ad7dd441"
                    )
                )
                .build()
        )
    }

    /**
     * Tells the tracker which tables to watch. The names must match the table names in the SQL
     * above, since observers subscribe by table name.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // No shadow tables: createAllTables declares no full-text tables, so this map stays empty.
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>()
        // No views are declared, so no view maps to underlying tables.
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>()
        // The same eleven tables as createAllTables, without room_master_table, so a change to the
        // bookkeeping row notifies no one.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels", "categories",
                "channels_categories_junction", "vods", "catchups_programmes", "tvshows", "drm_persistent_licenses",
                "tv_shows_seasons", "tv_shows_episodes", "i18n_translations", "i18n_languages")
    }

    /**
     * Deletes every row from the eleven entity tables in one transaction but keeps their
     * definitions, then checkpoints the write-ahead log and vacuums the file. The bookkeeping
     * table is not cleared, so the stored hash stays valid and the next open needs no creation or
     * migration.
     */
    public override fun clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        // The deletes and VACUUM can take long on a large file.
        super.assertNotMainThread()
        // Gets the writable connection through the base class helper, opening it first if needed.
        // Opening runs onOpen, which turns foreign keys on.
        val _db: SupportSQLiteDatabase = openHelper.writableDatabase
        try {
            // Goes through the base class rather than _db, so Room's invalidation tracker takes
            // part in the transaction and observers of the cleared tables are notified when it
            // ends.
            super.beginTransaction()
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            // With foreign keys on, deleting channels cascades into channels_categories_junction,
            // so that table may already be empty by the time its own delete runs.
            _db.execSQL("DELETE FROM `channels`")
            _db.execSQL("DELETE FROM `categories`")
            // Kept even though the cascades above may already have emptied the table; a delete on
            // an empty table changes nothing.
            _db.execSQL("DELETE FROM `channels_categories_junction`")
            _db.execSQL("DELETE FROM `vods`")
            _db.execSQL("DELETE FROM `catchups_programmes`")
            _db.execSQL("DELETE FROM `tvshows`")
            _db.execSQL("DELETE FROM `drm_persistent_licenses`")
            _db.execSQL("DELETE FROM `tv_shows_seasons`")
            _db.execSQL("DELETE FROM `tv_shows_episodes`")
            _db.execSQL("DELETE FROM `i18n_translations`")
            _db.execSQL("DELETE FROM `i18n_languages`")
            // Marks success only after all eleven deletes. If any of them throws, this line is
            // skipped and endTransaction rolls every delete back.
            super.setTransactionSuccessful()
        } finally {
            // Runs on success and failure alike, either committing or rolling back.
            super.endTransaction()
            // Forces a full checkpoint of the write-ahead log into the main file. The returned
            // cursor is closed at once because only the side effect is wanted. This runs even
            // after a rollback.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still has
            // an outer transaction open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Lists, for each DAO interface, the converter classes its implementation needs. Room uses
     * this map to match converter instances supplied to the builder with the DAOs that need them.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        // The key is the DAO interface, not its implementation class; each implementation reports
        // its own list.
        _typeConvertersMap.put(TvDao::class.java, TvDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(VodDao::class.java, VodDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(CatchupDao::class.java, CatchupDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DrmPersistentLicenseDao::class.java, DrmPersistentLicenseDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(I18nDao::class.java, I18nDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set because the database declares no auto-migration specs, so the builder
     * needs none supplied.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so a version change to 19 can only succeed through migrations added
     * on the builder or through a destructive fallback.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }
}
