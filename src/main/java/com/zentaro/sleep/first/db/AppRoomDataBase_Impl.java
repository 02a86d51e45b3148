/*
 * Builds the Room database for eight sleep-audio tables: an open helper whose delegate creates,
 * drops, opens and checks the schema, an invalidation tracker over the same tables, and eight DAOs
 * built on first use. Room's base class calls createOpenHelper and createInvalidationTracker; the
 * delegate runs createAllTables when the file is new and onValidateSchema when it already exists,
 * and onOpen hands the opened database to the tracker. The table list appears three times, in
 * TABLES, createAllTables and createInvalidationTracker, and the three must name the same tables.
 * The DAO getters use this object as their lock and cache each instance in a volatile field, so
 * every caller on any thread gets the same instance.
 */
package com.zentaro.sleep.first.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.sleep.dao.AudioDao;
import app.sleep.dao.AudioDaoImpl;
import app.sleep.dao.AudioVolumeDao;
import app.sleep.dao.AudioVolumeDaoImpl;
import app.sleep.dao.ComposeDaoImpl;
import app.sleep.dao.ComposeAudioDao;
import app.sleep.dao.ComposeAudioDaoImpl;
import app.sleep.dao.ComposeCategoryDao;
import app.sleep.dao.ComposeCategoryDaoImpl;
import app.sleep.dao.ComposeDao;
import app.sleep.dao.ComposeVolumeDao;
import app.sleep.dao.ComposeVolumeDaoImpl;
import app.sleep.dao.DownloadAudioDao;
import app.sleep.dao.DownloadAudioDaoImpl;
import app.sleep.dao.PlayHistoryDao;
import app.sleep.dao.PlayHistoryDaoImpl;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supplies the schema, open helper, tracker, converter and migration answers, and DAO getters that
 * the superclass declares, for a database at schema version 1.
 */
public final class AppRoomDataBase_Impl extends AppRoomDataBase {
  /** The eight tables of createAllTables(), for dropAllTables and clearAllTables (keep them in step). */
  private static final String[] TABLES = {"sleep_audio", "sleep_audio_volume", "sleep_play_history", "sleep_download_audio", "sleep_compose_category", "sleep_compose", "sleep_compose_audio", "sleep_compose_audio_volume"};

  /**
   * Volatile is what makes the unlocked read in audioVolumeDao() see a fully constructed object published
   * inside the lock. The same applies to the seven fields below.
   */
  public volatile AudioVolumeDaoImpl _audioVolumeDao;

  public volatile PlayHistoryDaoImpl _playHistoryDao;

  public volatile AudioDaoImpl _audioDao;

  public volatile DownloadAudioDaoImpl _downloadAudioDao;

  public volatile ComposeCategoryDaoImpl _composeCategoryDao;

  public volatile ComposeAudioDaoImpl _composeAudioDao;

  public volatile ComposeDaoImpl _composeDao;

  public volatile ComposeVolumeDaoImpl _composeVolumeDao;

  /**
   * The number passed to Delegate is the schema version, 1. The hash string is passed twice: it is
   * the same value that createAllTables writes into room_master_table, and RoomOpenHelper compares
   * it with the stored row when an existing file is opened.
   */
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate creates the schema and checks existing tables against the expected one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Drops only the eight tables in TABLES, so room_master_table survives. IF EXISTS means a
      // table that was never created is skipped rather than causing an error.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        for (String _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      // Left empty, so nothing is seeded or run once the tables are first created.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The invalidation tracker's triggers and temp table live on the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public final void createAllTables(final SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves a table that already exists, and its rows, untouched. A changed
        // column list here does not alter an existing table; only the check in onValidateSchema() would notice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        // AUTOINCREMENT appears here, in sleep_play_history and in sleep_compose_audio_volume. For
        // these three tables SQLite never reuses an id freed by a delete and keeps the counter in
        // sqlite_sequence.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_audio_volume` (`audio_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_volume` INTEGER NOT NULL)");
        // audio_id is TEXT in this table but INTEGER in the other five tables that have it.
        // audio_save_name is the only column in all eight tables created without NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_play_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_id` TEXT NOT NULL, `audio_title` TEXT NOT NULL, `audio_white_noise_md5` TEXT NOT NULL, `audio_save_name` TEXT, `audio_list` TEXT NOT NULL, `insert_date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_download_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_compose_category` (`category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_compose` (`compose_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `compose_name` TEXT NOT NULL, PRIMARY KEY(`compose_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_compose_audio` (`id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_volume` INTEGER NOT NULL, `compose_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_compose_audio_volume` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_id` INTEGER NOT NULL, `audio_volume` INTEGER NOT NULL, `compose_id` INTEGER NOT NULL)");
        // Room's bookkeeping table holds a single row with the schema hash. It is not in TABLES,
        // so clearing or dropping the app tables leaves it in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id overwrites the one row instead of adding a second, even
        // if this statement runs again on a file that already has it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a8a5d32809d1c3737d582b08573a0c8')");
      }

      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each of the eight blocks that follow does the same three things. It builds the expected
        // TableInfo from a column map sized to its column count (here 5), reads the live table,
        // and returns a failure at the first mismatch, so the tables after it are never checked.
        final HashMap<String, TableInfo.Column> _columnsDBAudioVO = new HashMap<String, TableInfo.Column>(5);
        // The fourth argument is 1 only for the column the CREATE statement names as primary key
        // and 0 for the rest, in every table below.
        _columnsDBAudioVO.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAudioVO.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAudioVO.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAudioVO.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAudioVO.put("create_date", new TableInfo.Column("create_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets say the table is expected to have no foreign keys and no indices.
        final HashSet _foreignKeysDBAudioVO = new HashSet(0);
        final HashSet _indicesDBAudioVO = new HashSet(0);
        final TableInfo _infoDBAudioVO = new TableInfo("sleep_audio", _columnsDBAudioVO, _foreignKeysDBAudioVO, _indicesDBAudioVO);
        // TableInfo.read queries SQLite for the table as it exists in the file. If the table is
        // missing, the result does not equal the expected description and validation fails.
        final TableInfo _existingDBAudioVO = TableInfo.read(db, "sleep_audio");
        // On a mismatch, the message names the table and its entity class and prints both
        // descriptions. For example, a file whose sleep_audio lacks create_date fails here, and
        // none of the other seven tables are checked.
        if (!_infoDBAudioVO.equals(_existingDBAudioVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_audio(com.zentaro.sleep.first.db.vo.DBAudioVO).\n"
                  + " Expected:\n" + _infoDBAudioVO + "\n"
                  + " Found:\n" + _existingDBAudioVO);
        }
        // Two columns, with audio_id as the key. The key's AUTOINCREMENT is not among the Column
        // arguments, so only the name, type, nullability and key position are compared.
        final HashMap<String, TableInfo.Column> _columnsDBAudioVolumeVO = new HashMap<String, TableInfo.Column>(2);
        _columnsDBAudioVolumeVO.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAudioVolumeVO.put("audio_volume", new TableInfo.Column("audio_volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBAudioVolumeVO = new HashSet(0);
        final HashSet _indicesDBAudioVolumeVO = new HashSet(0);
        final TableInfo _infoDBAudioVolumeVO = new TableInfo("sleep_audio_volume", _columnsDBAudioVolumeVO, _foreignKeysDBAudioVolumeVO, _indicesDBAudioVolumeVO);
        final TableInfo _existingDBAudioVolumeVO = TableInfo.read(db, "sleep_audio_volume");
        if (!_infoDBAudioVolumeVO.equals(_existingDBAudioVolumeVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_audio_volume(com.zentaro.sleep.first.db.vo.DBAudioVolumeVO).\n"
                  + " Expected:\n" + _infoDBAudioVolumeVO + "\n"
                  + " Found:\n" + _existingDBAudioVolumeVO);
        }
        // audio_save_name is the one column put with notNull false, matching its CREATE statement.
        // Making any other column nullable, in only one of the two places, would fail this check.
        final HashMap<String, TableInfo.Column> _columnsDBPlayHistoryVO = new HashMap<String, TableInfo.Column>(7);
        _columnsDBPlayHistoryVO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("audio_id", new TableInfo.Column("audio_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("audio_white_noise_md5", new TableInfo.Column("audio_white_noise_md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("audio_save_name", new TableInfo.Column("audio_save_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("audio_list", new TableInfo.Column("audio_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPlayHistoryVO.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBPlayHistoryVO = new HashSet(0);
        final HashSet _indicesDBPlayHistoryVO = new HashSet(0);
        final TableInfo _infoDBPlayHistoryVO = new TableInfo("sleep_play_history", _columnsDBPlayHistoryVO, _foreignKeysDBPlayHistoryVO, _indicesDBPlayHistoryVO);
        final TableInfo _existingDBPlayHistoryVO = TableInfo.read(db, "sleep_play_history");
        if (!_infoDBPlayHistoryVO.equals(_existingDBPlayHistoryVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_play_history(com.zentaro.sleep.first.db.vo.DBPlayHistoryVO).\n"
                  + " Expected:\n" + _infoDBPlayHistoryVO + "\n"
                  + " Found:\n" + _existingDBPlayHistoryVO);
        }
        // Eight columns, keyed by audio_id. download_status, complete_size and is_update are plain
        // NOT NULL integers here, with no range that the schema enforces.
        final HashMap<String, TableInfo.Column> _columnsDBDownloadAudioVO = new HashMap<String, TableInfo.Column>(8);
        _columnsDBDownloadAudioVO.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("audio_title", new TableInfo.Column("audio_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("audio_url", new TableInfo.Column("audio_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("audio_size", new TableInfo.Column("audio_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("complete_size", new TableInfo.Column("complete_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("is_update", new TableInfo.Column("is_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBDownloadAudioVO.put("insert_date", new TableInfo.Column("insert_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBDownloadAudioVO = new HashSet(0);
        final HashSet _indicesDBDownloadAudioVO = new HashSet(0);
        final TableInfo _infoDBDownloadAudioVO = new TableInfo("sleep_download_audio", _columnsDBDownloadAudioVO, _foreignKeysDBDownloadAudioVO, _indicesDBDownloadAudioVO);
        final TableInfo _existingDBDownloadAudioVO = TableInfo.read(db, "sleep_download_audio");
        if (!_infoDBDownloadAudioVO.equals(_existingDBDownloadAudioVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_download_audio(com.zentaro.sleep.first.db.vo.DBDownloadAudioVO).\n"
                  + " Expected:\n" + _infoDBDownloadAudioVO + "\n"
                  + " Found:\n" + _existingDBDownloadAudioVO);
        }
        // Three columns keyed by category_id. The position column is an ordinary integer with no
        // index or unique rule.
        final HashMap<String, TableInfo.Column> _columnsDBComposeCategoryVO = new HashMap<String, TableInfo.Column>(3);
        _columnsDBComposeCategoryVO.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeCategoryVO.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeCategoryVO.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBComposeCategoryVO = new HashSet(0);
        final HashSet _indicesDBComposeCategoryVO = new HashSet(0);
        final TableInfo _infoDBComposeCategoryVO = new TableInfo("sleep_compose_category", _columnsDBComposeCategoryVO, _foreignKeysDBComposeCategoryVO, _indicesDBComposeCategoryVO);
        final TableInfo _existingDBComposeCategoryVO = TableInfo.read(db, "sleep_compose_category");
        if (!_infoDBComposeCategoryVO.equals(_existingDBComposeCategoryVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_compose_category(com.zentaro.sleep.first.db.vo.DBComposeCategoryVO).\n"
                  + " Expected:\n" + _infoDBComposeCategoryVO + "\n"
                  + " Found:\n" + _existingDBComposeCategoryVO);
        }
        // category_id here is a plain integer with no foreign key to sleep_compose_category. The
        // empty foreign-key set expects exactly that, so a row may name a category that does not
        // exist.
        final HashMap<String, TableInfo.Column> _columnsDBComposeVO = new HashMap<String, TableInfo.Column>(3);
        _columnsDBComposeVO.put("compose_id", new TableInfo.Column("compose_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeVO.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeVO.put("compose_name", new TableInfo.Column("compose_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBComposeVO = new HashSet(0);
        final HashSet _indicesDBComposeVO = new HashSet(0);
        final TableInfo _infoDBComposeVO = new TableInfo("sleep_compose", _columnsDBComposeVO, _foreignKeysDBComposeVO, _indicesDBComposeVO);
        final TableInfo _existingDBComposeVO = TableInfo.read(db, "sleep_compose");
        if (!_infoDBComposeVO.equals(_existingDBComposeVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_compose(com.zentaro.sleep.first.db.vo.DBComposeVO).\n"
                  + " Expected:\n" + _infoDBComposeVO + "\n"
                  + " Found:\n" + _existingDBComposeVO);
        }
        // This table and sleep_compose_audio_volume have the same four columns. In the CREATE
        // statements they differ only in whether id is AUTOINCREMENT.
        final HashMap<String, TableInfo.Column> _columnsDBComposeAudioVO = new HashMap<String, TableInfo.Column>(4);
        _columnsDBComposeAudioVO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVO.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVO.put("audio_volume", new TableInfo.Column("audio_volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVO.put("compose_id", new TableInfo.Column("compose_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBComposeAudioVO = new HashSet(0);
        final HashSet _indicesDBComposeAudioVO = new HashSet(0);
        final TableInfo _infoDBComposeAudioVO = new TableInfo("sleep_compose_audio", _columnsDBComposeAudioVO, _foreignKeysDBComposeAudioVO, _indicesDBComposeAudioVO);
        final TableInfo _existingDBComposeAudioVO = TableInfo.read(db, "sleep_compose_audio");
        if (!_infoDBComposeAudioVO.equals(_existingDBComposeAudioVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_compose_audio(com.zentaro.sleep.first.db.vo.DBComposeAudioVO).\n"
                  + " Expected:\n" + _infoDBComposeAudioVO + "\n"
                  + " Found:\n" + _existingDBComposeAudioVO);
        }
        // The last of the eight tables. Its expected description is identical in shape to
        // sleep_compose_audio's, apart from the table name.
        final HashMap<String, TableInfo.Column> _columnsDBComposeAudioVolumeVO = new HashMap<String, TableInfo.Column>(4);
        _columnsDBComposeAudioVolumeVO.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVolumeVO.put("audio_id", new TableInfo.Column("audio_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVolumeVO.put("audio_volume", new TableInfo.Column("audio_volume", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBComposeAudioVolumeVO.put("compose_id", new TableInfo.Column("compose_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysDBComposeAudioVolumeVO = new HashSet(0);
        final HashSet _indicesDBComposeAudioVolumeVO = new HashSet(0);
        final TableInfo _infoDBComposeAudioVolumeVO = new TableInfo("sleep_compose_audio_volume", _columnsDBComposeAudioVolumeVO, _foreignKeysDBComposeAudioVolumeVO, _indicesDBComposeAudioVolumeVO);
        final TableInfo _existingDBComposeAudioVolumeVO = TableInfo.read(db, "sleep_compose_audio_volume");
        if (!_infoDBComposeAudioVolumeVO.equals(_existingDBComposeAudioVolumeVO)) {
          return new RoomOpenHelper.ValidationResult(false, "sleep_compose_audio_volume(com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO).\n"
                  + " Expected:\n" + _infoDBComposeAudioVolumeVO + "\n"
                  + " Found:\n" + _existingDBComposeAudioVolumeVO);
        }
        // Reached only when all eight tables match. The null message signals success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5a8a5d32809d1c3737d582b08573a0c8", "5a8a5d32809d1c3737d582b08573a0c8");
    // The context is checked only after the delegate is built, so a missing context fails here
    // with IllegalArgumentException, before any file is opened.
    final Context _context = configuration.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured open helper factory builds it from the callback.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(configuration.name).callback(_openCallback).build());
  }

  /**
   * Empties every table in TABLES but keeps their definitions and room_master_table. It must not
   * run on the main thread, because it writes and then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any table is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every deletion made so far.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // The cleanup steps sit in finally, so they run after a rollback too; the original exception
      // still propagates afterwards.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file. The returned cursor is
      // closed at once, because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within an outer
      // transaction, that transaction is still open here, and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. The list names the eight tables created in createAllTables() and
    // leaves out room_master_table. A new table has to be added both here and in createAllTables().
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches these names to tell observers of queries on these tables when rows
    // change. They are given in the same order as TABLES.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sleep_audio","sleep_audio_volume","sleep_play_history","sleep_download_audio","sleep_compose_category","sleep_compose","sleep_compose_audio","sleep_compose_audio_volume");
  }

  /**
   * Keys are the DAO interfaces, not the Impl classes. Each maps to an empty list, so none of the
   * eight needs a type converter supplied from outside.
   */
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AudioVolumeDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlayHistoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AudioDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DownloadAudioDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ComposeCategoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ComposeAudioDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ComposeDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ComposeVolumeDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Empty, so no auto-migration spec has to be supplied when the database is built.
   */
  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Wrapping an empty array yields a fixed-size empty list, so adding to the returned list
    // throws UnsupportedOperationException. Moving past version 1 needs migrations from elsewhere
    // or a destructive fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. The first read skips the lock once the field is set, and the
   * second read inside the lock stops two threads that both saw null from each building an
   * instance. For example, if threads A and B both find null, A builds the DAO under the lock and
   * B then finds it set and returns the same object.
   */
  @Override
  public final AudioVolumeDao audioVolumeDao() {
    if (_audioVolumeDao != null) {
      return _audioVolumeDao;
    } else {
      // Locks on this database object, the same monitor every other DAO getter uses, so first
      // calls to different getters also wait on each other.
      synchronized(this) {
        if(_audioVolumeDao == null) {
          _audioVolumeDao = new AudioVolumeDaoImpl(this);
        }
        return _audioVolumeDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as audioVolumeDao(), caching a single PlayHistoryDaoImpl.
   */
  @Override
  public final PlayHistoryDao playHistoryDao() {
    if (_playHistoryDao != null) {
      return _playHistoryDao;
    } else {
      synchronized(this) {
        if(_playHistoryDao == null) {
          _playHistoryDao = new PlayHistoryDaoImpl(this);
        }
        return _playHistoryDao;
      }
    }
  }

  /**
   * Same pattern, caching a single AudioDaoImpl bound to this database.
   */
  @Override
  public final AudioDao audioDao() {
    if (_audioDao != null) {
      return _audioDao;
    } else {
      synchronized(this) {
        if(_audioDao == null) {
          _audioDao = new AudioDaoImpl(this);
        }
        return _audioDao;
      }
    }
  }

  /**
   * Same pattern. Each DownloadAudioDaoImpl is built with this database passed in, so it works on
   * this instance's open helper.
   */
  @Override
  public final DownloadAudioDao downloadAudioDao() {
    if (_downloadAudioDao != null) {
      return _downloadAudioDao;
    } else {
      synchronized(this) {
        if(_downloadAudioDao == null) {
          _downloadAudioDao = new DownloadAudioDaoImpl(this);
        }
        return _downloadAudioDao;
      }
    }
  }

  /**
   * Same pattern, caching a single ComposeCategoryDaoImpl.
   */
  @Override
  public final ComposeCategoryDao composeCategoryDao() {
    if (_composeCategoryDao != null) {
      return _composeCategoryDao;
    } else {
      synchronized(this) {
        if(_composeCategoryDao == null) {
          _composeCategoryDao = new ComposeCategoryDaoImpl(this);
        }
        return _composeCategoryDao;
      }
    }
  }

  /**
   * Same pattern, caching a single ComposeAudioDaoImpl.
   */
  @Override
  public final ComposeAudioDao composeAudioDao() {
    if (_composeAudioDao != null) {
      return _composeAudioDao;
    } else {
      synchronized(this) {
        if(_composeAudioDao == null) {
          _composeAudioDao = new ComposeAudioDaoImpl(this);
        }
        return _composeAudioDao;
      }
    }
  }

  /**
   * Same pattern, with its own field and the shared lock on this.
   */
  @Override
  public final ComposeDao composeDao() {
    if (_composeDao != null) {
      return _composeDao;
    } else {
      synchronized(this) {
        if(_composeDao == null) {
          // composeDao() is declared to return ComposeDao, and the instance built and cached for it is a
          // ComposeDaoImpl.
          _composeDao = new ComposeDaoImpl(this);
        }
        return _composeDao;
      }
    }
  }

  /**
   * Same pattern. The getter is declared to return ComposeVolumeDao, and the cached instance is a
   * ComposeVolumeDaoImpl.
   */
  @Override
  public final ComposeVolumeDao composeVolumeDao() {
    if (_composeVolumeDao != null) {
      return _composeVolumeDao;
    } else {
      synchronized(this) {
        if(_composeVolumeDao == null) {
          _composeVolumeDao = new ComposeVolumeDaoImpl(this);
        }
        return _composeVolumeDao;
      }
    }
  }
}
