package com.zentaro.sleep.first.db;

import android.content.Context;

import b1.i_2;
import b1.o_2;
import b1.y_2;

import app.sleep.dao.AudioDao;
import app.sleep.dao.AudioDaoImpl;
import app.sleep.dao.AudioVolumeDao;
import app.sleep.dao.AudioVolumeDaoImpl;
import app.sleep.dao.ClearStatementHolder;
import app.sleep.dao.ComposeAudioDao;
import app.sleep.dao.ComposeAudioDaoImpl;
import app.sleep.dao.ComposeCategoryDao;
import app.sleep.dao.ComposeCategoryDaoImpl;
import dao.ComposeDao;
import app.sleep.dao.ComposeVolumeDao;
import app.sleep.dao.ComposeVolumeDaoImpl;
import app.sleep.dao.DownloadAudioDao;
import app.sleep.dao.DownloadAudioDaoImpl;
import app.sleep.dao.PlayHistoryDao;
import app.sleep.dao.PlayHistoryDaoImpl;

import f1.c_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily created DAO instance per getter and describes the eight tables the database is
 * expected to contain.
 */
public final class AppRoomDataBase_Impl extends AppRoomDataBase {
  /**
   * Volatile is what makes the unlocked read in p() see a fully constructed object published
   * inside the lock. The same applies to the seven fields below.
   */
  public volatile AudioVolumeDaoImpl audioDao;

  public volatile PlayHistoryDaoImpl downloadAudioDao;

  public volatile AudioDaoImpl audioVolumeDao;

  public volatile DownloadAudioDaoImpl composeAudioDao;

  public volatile ComposeCategoryDaoImpl composeDao;

  public volatile ComposeAudioDaoImpl composeCategoryDao;

  public volatile ClearStatementHolder composeAudioVolumeDao;

  public volatile ComposeVolumeDaoImpl playHistoryDao;

  @Override
  public final c_2 e(i_2 configuration) {
    // The delegate creates the schema and checks existing tables against the expected one.
    final y_2 _openCallback = new y_2(configuration, new y_2.a_2() {
      @Override
      public final void a(final g1.a_2 db) {
        // IF NOT EXISTS leaves a table that already exists, and its rows, untouched. A changed
        // column list here does not alter an existing table; only the check in b() would notice.
        db.m("CREATE TABLE IF NOT EXISTS `sleep_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        // Unlike sleep_audio, audio_id here is AUTOINCREMENT, so SQLite assigns it when an insert
        // leaves it out.
        db.m("CREATE TABLE IF NOT EXISTS `sleep_audio_volume` (`audio_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_volume` INTEGER NOT NULL)");
        db.m("CREATE TABLE IF NOT EXISTS `sleep_play_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_id` TEXT NOT NULL, `audio_title` TEXT NOT NULL, `audio_white_noise_md5` TEXT NOT NULL, `audio_save_name` TEXT, `audio_list` TEXT NOT NULL, `insert_date` INTEGER NOT NULL)");
        db.m("CREATE TABLE IF NOT EXISTS `sleep_download_audio` (`audio_id` INTEGER NOT NULL, `audio_title` TEXT NOT NULL, `audio_url` TEXT NOT NULL, `audio_size` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `complete_size` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `insert_date` INTEGER NOT NULL, PRIMARY KEY(`audio_id`))");
        db.m("CREATE TABLE IF NOT EXISTS `sleep_compose_category` (`category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`category_id`))");
        db.m("CREATE TABLE IF NOT EXISTS `sleep_compose` (`compose_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `compose_name` TEXT NOT NULL, PRIMARY KEY(`compose_id`))");
        // Same four columns as sleep_compose_audio_volume, but id is declared without
        // AUTOINCREMENT.
        db.m("CREATE TABLE IF NOT EXISTS `sleep_compose_audio` (`id` INTEGER NOT NULL, `audio_id` INTEGER NOT NULL, `audio_volume` INTEGER NOT NULL, `compose_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.m("CREATE TABLE IF NOT EXISTS `sleep_compose_audio_volume` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_id` INTEGER NOT NULL, `audio_volume` INTEGER NOT NULL, `compose_id` INTEGER NOT NULL)");
        db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The id is fixed, so INSERT OR REPLACE only ever writes row 42 and replaces any hash
        // already stored there. The table therefore never holds more than one row from this
        // statement.
        db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a8a5d32809d1c3737d582b08573a0c8')");
      }

      @Override
      public final y_2.b_2 b(final g1.a_2 db) {
        final HashMap<String, d1.c_2.a_2> _columnsDBAudioVO = new HashMap<String, d1.c_2.a_2>(5);
        // The first argument is 1 only for the column the CREATE statement names as primary key
        // and 0 for the rest, in every table below.
        _columnsDBAudioVO.put("audio_id", new d1.c_2.a_2(1, 1, "audio_id", "INTEGER", null, true));
        _columnsDBAudioVO.put("audio_title", new d1.c_2.a_2(0, 1, "audio_title", "TEXT", null, true));
        _columnsDBAudioVO.put("audio_url", new d1.c_2.a_2(0, 1, "audio_url", "TEXT", null, true));
        _columnsDBAudioVO.put("audio_size", new d1.c_2.a_2(0, 1, "audio_size", "INTEGER", null, true));
        _columnsDBAudioVO.put("create_date", new d1.c_2.a_2(0, 1, "create_date", "INTEGER", null, true));
        final HashSet _foreignKeysDBAudioVO = new HashSet(0);
        final HashSet _indicesDBAudioVO = new HashSet(0);
        final d1.c_2 _infoDBAudioVO = new d1.c_2("sleep_audio", _columnsDBAudioVO, _foreignKeysDBAudioVO, _indicesDBAudioVO);
        final d1.c_2 _existingDBAudioVO = d1.c_2.a(db, "sleep_audio");
        // The expected description must match the CREATE statement for the same table column for
        // column. Editing one without the other makes this check return false on every open,
        // carrying a message that prints both Expected and Found.
        if (!_infoDBAudioVO.equals(_existingDBAudioVO)) {
          return new y_2.b_2(false, "sleep_audio(com.zentaro.sleep.first.db.vo.DBAudioVO).\n"
                  + " Expected:\n" + _infoDBAudioVO + "\n"
                  + " Found:\n" + _existingDBAudioVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBAudioVolumeVO = new HashMap<String, d1.c_2.a_2>(2);
        _columnsDBAudioVolumeVO.put("audio_id", new d1.c_2.a_2(1, 1, "audio_id", "INTEGER", null, true));
        _columnsDBAudioVolumeVO.put("audio_volume", new d1.c_2.a_2(0, 1, "audio_volume", "INTEGER", null, true));
        final HashSet _foreignKeysDBAudioVolumeVO = new HashSet(0);
        final HashSet _indicesDBAudioVolumeVO = new HashSet(0);
        final d1.c_2 _infoDBAudioVolumeVO = new d1.c_2("sleep_audio_volume", _columnsDBAudioVolumeVO, _foreignKeysDBAudioVolumeVO, _indicesDBAudioVolumeVO);
        final d1.c_2 _existingDBAudioVolumeVO = d1.c_2.a(db, "sleep_audio_volume");
        if (!_infoDBAudioVolumeVO.equals(_existingDBAudioVolumeVO)) {
          return new y_2.b_2(false, "sleep_audio_volume(com.zentaro.sleep.first.db.vo.DBAudioVolumeVO).\n"
                  + " Expected:\n" + _infoDBAudioVolumeVO + "\n"
                  + " Found:\n" + _existingDBAudioVolumeVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBPlayHistoryVO = new HashMap<String, d1.c_2.a_2>(7);
        _columnsDBPlayHistoryVO.put("id", new d1.c_2.a_2(1, 1, "id", "INTEGER", null, true));
        // audio_id is TEXT in sleep_play_history but INTEGER in every other table, so values here
        // are stored and compared as strings.
        _columnsDBPlayHistoryVO.put("audio_id", new d1.c_2.a_2(0, 1, "audio_id", "TEXT", null, true));
        _columnsDBPlayHistoryVO.put("audio_title", new d1.c_2.a_2(0, 1, "audio_title", "TEXT", null, true));
        _columnsDBPlayHistoryVO.put("audio_white_noise_md5", new d1.c_2.a_2(0, 1, "audio_white_noise_md5", "TEXT", null, true));
        // audio_save_name is the only column in all eight tables passed false here, matching the
        // only column created without NOT NULL. The two must stay in step or the play history
        // check fails.
        _columnsDBPlayHistoryVO.put("audio_save_name", new d1.c_2.a_2(0, 1, "audio_save_name", "TEXT", null, false));
        _columnsDBPlayHistoryVO.put("audio_list", new d1.c_2.a_2(0, 1, "audio_list", "TEXT", null, true));
        _columnsDBPlayHistoryVO.put("insert_date", new d1.c_2.a_2(0, 1, "insert_date", "INTEGER", null, true));
        final HashSet _foreignKeysDBPlayHistoryVO = new HashSet(0);
        final HashSet _indicesDBPlayHistoryVO = new HashSet(0);
        final d1.c_2 _infoDBPlayHistoryVO = new d1.c_2("sleep_play_history", _columnsDBPlayHistoryVO, _foreignKeysDBPlayHistoryVO, _indicesDBPlayHistoryVO);
        final d1.c_2 _existingDBPlayHistoryVO = d1.c_2.a(db, "sleep_play_history");
        if (!_infoDBPlayHistoryVO.equals(_existingDBPlayHistoryVO)) {
          return new y_2.b_2(false, "sleep_play_history(com.zentaro.sleep.first.db.vo.DBPlayHistoryVO).\n"
                  + " Expected:\n" + _infoDBPlayHistoryVO + "\n"
                  + " Found:\n" + _existingDBPlayHistoryVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBDownloadAudioVO = new HashMap<String, d1.c_2.a_2>(8);
        _columnsDBDownloadAudioVO.put("audio_id", new d1.c_2.a_2(1, 1, "audio_id", "INTEGER", null, true));
        _columnsDBDownloadAudioVO.put("audio_title", new d1.c_2.a_2(0, 1, "audio_title", "TEXT", null, true));
        _columnsDBDownloadAudioVO.put("audio_url", new d1.c_2.a_2(0, 1, "audio_url", "TEXT", null, true));
        _columnsDBDownloadAudioVO.put("audio_size", new d1.c_2.a_2(0, 1, "audio_size", "INTEGER", null, true));
        _columnsDBDownloadAudioVO.put("download_status", new d1.c_2.a_2(0, 1, "download_status", "INTEGER", null, true));
        _columnsDBDownloadAudioVO.put("complete_size", new d1.c_2.a_2(0, 1, "complete_size", "INTEGER", null, true));
        _columnsDBDownloadAudioVO.put("is_update", new d1.c_2.a_2(0, 1, "is_update", "INTEGER", null, true));
        _columnsDBDownloadAudioVO.put("insert_date", new d1.c_2.a_2(0, 1, "insert_date", "INTEGER", null, true));
        final HashSet _foreignKeysDBDownloadAudioVO = new HashSet(0);
        final HashSet _indicesDBDownloadAudioVO = new HashSet(0);
        final d1.c_2 _infoDBDownloadAudioVO = new d1.c_2("sleep_download_audio", _columnsDBDownloadAudioVO, _foreignKeysDBDownloadAudioVO, _indicesDBDownloadAudioVO);
        final d1.c_2 _existingDBDownloadAudioVO = d1.c_2.a(db, "sleep_download_audio");
        if (!_infoDBDownloadAudioVO.equals(_existingDBDownloadAudioVO)) {
          return new y_2.b_2(false, "sleep_download_audio(com.zentaro.sleep.first.db.vo.DBDownloadAudioVO).\n"
                  + " Expected:\n" + _infoDBDownloadAudioVO + "\n"
                  + " Found:\n" + _existingDBDownloadAudioVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBComposeCategoryVO = new HashMap<String, d1.c_2.a_2>(3);
        _columnsDBComposeCategoryVO.put("category_id", new d1.c_2.a_2(1, 1, "category_id", "INTEGER", null, true));
        _columnsDBComposeCategoryVO.put("category_name", new d1.c_2.a_2(0, 1, "category_name", "TEXT", null, true));
        _columnsDBComposeCategoryVO.put("position", new d1.c_2.a_2(0, 1, "position", "INTEGER", null, true));
        final HashSet _foreignKeysDBComposeCategoryVO = new HashSet(0);
        final HashSet _indicesDBComposeCategoryVO = new HashSet(0);
        final d1.c_2 _infoDBComposeCategoryVO = new d1.c_2("sleep_compose_category", _columnsDBComposeCategoryVO, _foreignKeysDBComposeCategoryVO, _indicesDBComposeCategoryVO);
        final d1.c_2 _existingDBComposeCategoryVO = d1.c_2.a(db, "sleep_compose_category");
        if (!_infoDBComposeCategoryVO.equals(_existingDBComposeCategoryVO)) {
          return new y_2.b_2(false, "sleep_compose_category(com.zentaro.sleep.first.db.vo.DBComposeCategoryVO).\n"
                  + " Expected:\n" + _infoDBComposeCategoryVO + "\n"
                  + " Found:\n" + _existingDBComposeCategoryVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBComposeVO = new HashMap<String, d1.c_2.a_2>(3);
        _columnsDBComposeVO.put("compose_id", new d1.c_2.a_2(1, 1, "compose_id", "INTEGER", null, true));
        _columnsDBComposeVO.put("category_id", new d1.c_2.a_2(0, 1, "category_id", "INTEGER", null, true));
        _columnsDBComposeVO.put("compose_name", new d1.c_2.a_2(0, 1, "compose_name", "TEXT", null, true));
        final HashSet _foreignKeysDBComposeVO = new HashSet(0);
        final HashSet _indicesDBComposeVO = new HashSet(0);
        final d1.c_2 _infoDBComposeVO = new d1.c_2("sleep_compose", _columnsDBComposeVO, _foreignKeysDBComposeVO, _indicesDBComposeVO);
        final d1.c_2 _existingDBComposeVO = d1.c_2.a(db, "sleep_compose");
        if (!_infoDBComposeVO.equals(_existingDBComposeVO)) {
          return new y_2.b_2(false, "sleep_compose(com.zentaro.sleep.first.db.vo.DBComposeVO).\n"
                  + " Expected:\n" + _infoDBComposeVO + "\n"
                  + " Found:\n" + _existingDBComposeVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBComposeAudioVO = new HashMap<String, d1.c_2.a_2>(4);
        _columnsDBComposeAudioVO.put("id", new d1.c_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsDBComposeAudioVO.put("audio_id", new d1.c_2.a_2(0, 1, "audio_id", "INTEGER", null, true));
        _columnsDBComposeAudioVO.put("audio_volume", new d1.c_2.a_2(0, 1, "audio_volume", "INTEGER", null, true));
        _columnsDBComposeAudioVO.put("compose_id", new d1.c_2.a_2(0, 1, "compose_id", "INTEGER", null, true));
        final HashSet _foreignKeysDBComposeAudioVO = new HashSet(0);
        final HashSet _indicesDBComposeAudioVO = new HashSet(0);
        final d1.c_2 _infoDBComposeAudioVO = new d1.c_2("sleep_compose_audio", _columnsDBComposeAudioVO, _foreignKeysDBComposeAudioVO, _indicesDBComposeAudioVO);
        final d1.c_2 _existingDBComposeAudioVO = d1.c_2.a(db, "sleep_compose_audio");
        if (!_infoDBComposeAudioVO.equals(_existingDBComposeAudioVO)) {
          return new y_2.b_2(false, "sleep_compose_audio(com.zentaro.sleep.first.db.vo.DBComposeAudioVO).\n"
                  + " Expected:\n" + _infoDBComposeAudioVO + "\n"
                  + " Found:\n" + _existingDBComposeAudioVO);
        }
        final HashMap<String, d1.c_2.a_2> _columnsDBComposeAudioVolumeVO = new HashMap<String, d1.c_2.a_2>(4);
        _columnsDBComposeAudioVolumeVO.put("id", new d1.c_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsDBComposeAudioVolumeVO.put("audio_id", new d1.c_2.a_2(0, 1, "audio_id", "INTEGER", null, true));
        _columnsDBComposeAudioVolumeVO.put("audio_volume", new d1.c_2.a_2(0, 1, "audio_volume", "INTEGER", null, true));
        _columnsDBComposeAudioVolumeVO.put("compose_id", new d1.c_2.a_2(0, 1, "compose_id", "INTEGER", null, true));
        final HashSet _foreignKeysDBComposeAudioVolumeVO = new HashSet(0);
        final HashSet _indicesDBComposeAudioVolumeVO = new HashSet(0);
        final d1.c_2 _infoDBComposeAudioVolumeVO = new d1.c_2("sleep_compose_audio_volume", _columnsDBComposeAudioVolumeVO, _foreignKeysDBComposeAudioVolumeVO, _indicesDBComposeAudioVolumeVO);
        final d1.c_2 _existingDBComposeAudioVolumeVO = d1.c_2.a(db, "sleep_compose_audio_volume");
        if (!_infoDBComposeAudioVolumeVO.equals(_existingDBComposeAudioVolumeVO)) {
          return new y_2.b_2(false, "sleep_compose_audio_volume(com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO).\n"
                  + " Expected:\n" + _infoDBComposeAudioVolumeVO + "\n"
                  + " Found:\n" + _existingDBComposeAudioVolumeVO);
        }
        // Reached only when all eight tables match their expected descriptions; the first mismatch
        // returns early and the tables after it are not examined.
        return new y_2.b_2(true, null);
      }
    });
    // The context is checked before anything else is built; a null one throws
    // IllegalArgumentException, so nothing is opened.
    final Context _context = configuration.b;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The configured open helper factory must be the framework one.
    ((g1.c_2) configuration.a).getClass();
    return new g1.b_2(_context, configuration.c, _openCallback, false);
  }

  @Override
  public final o_2 d() {
    // There are no shadow tables or views. The list names the eight tables created in a() and
    // leaves out room_master_table. A new table has to be added both here and in a().
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new o_2(this, _shadowTablesMap, _viewTables, "sleep_audio","sleep_audio_volume","sleep_play_history","sleep_download_audio","sleep_compose_category","sleep_compose","sleep_compose_audio","sleep_compose_audio_volume");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    // Every DAO interface returned by a getter below maps to an empty list. The map holds exactly
    // one entry per getter.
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

  @Override
  public final Set<Class<? extends c1.a_2>> g() {
    // A new empty set is built on each call, so a caller that adds to it does not affect later
    // calls.
    final HashSet<Class<? extends c1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends c1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List f() {
    // Arrays.asList over an empty array gives a fixed-size empty list. Adding to it throws
    // UnsupportedOperationException.
    final List<c1.b_2> _autoMigrations = Arrays.asList(new c1.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public final AudioVolumeDao p() {
    // Double-checked locking: the unlocked read returns quickly once the instance exists. The
    // second check inside the lock stops two racing threads from each building one, so every
    // caller gets the same object.
    if (audioDao != null) {
      return audioDao;
    } else {
      // The lock is this database object, shared by all eight getters, so first-time creation of
      // different DAOs is serialized.
      synchronized(this) {
        if(audioDao == null) {
          audioDao = new AudioVolumeDaoImpl(this);
        }
        return audioDao;
      }
    }
  }

  @Override
  public final PlayHistoryDao v() {
    if (downloadAudioDao != null) {
      return downloadAudioDao;
    } else {
      synchronized(this) {
        if(downloadAudioDao == null) {
          downloadAudioDao = new PlayHistoryDaoImpl(this);
        }
        return downloadAudioDao;
      }
    }
  }

  @Override
  public final AudioDao o() {
    if (audioVolumeDao != null) {
      return audioVolumeDao;
    } else {
      synchronized(this) {
        if(audioVolumeDao == null) {
          audioVolumeDao = new AudioDaoImpl(this);
        }
        return audioVolumeDao;
      }
    }
  }

  @Override
  public final DownloadAudioDao u() {
    if (composeAudioDao != null) {
      return composeAudioDao;
    } else {
      synchronized(this) {
        if(composeAudioDao == null) {
          composeAudioDao = new DownloadAudioDaoImpl(this);
        }
        return composeAudioDao;
      }
    }
  }

  @Override
  public final ComposeCategoryDao s() {
    if (composeDao != null) {
      return composeDao;
    } else {
      synchronized(this) {
        if(composeDao == null) {
          composeDao = new ComposeCategoryDaoImpl(this);
        }
        return composeDao;
      }
    }
  }

  @Override
  public final ComposeAudioDao q() {
    if (composeCategoryDao != null) {
      return composeCategoryDao;
    } else {
      synchronized(this) {
        if(composeCategoryDao == null) {
          composeCategoryDao = new ComposeAudioDaoImpl(this);
        }
        return composeCategoryDao;
      }
    }
  }

  @Override
  public final ComposeDao t() {
    if (composeAudioVolumeDao != null) {
      return composeAudioVolumeDao;
    } else {
      synchronized(this) {
        if(composeAudioVolumeDao == null) {
          // t() is declared to return ComposeDao, and the instance built and cached for it is a
          // ClearStatementHolder.
          composeAudioVolumeDao = new ClearStatementHolder(this);
        }
        return composeAudioVolumeDao;
      }
    }
  }

  @Override
  public final ComposeVolumeDao r() {
    if (playHistoryDao != null) {
      return playHistoryDao;
    } else {
      synchronized(this) {
        if(playHistoryDao == null) {
          playHistoryDao = new ComposeVolumeDaoImpl(this);
        }
        return playHistoryDao;
      }
    }
  }
}
