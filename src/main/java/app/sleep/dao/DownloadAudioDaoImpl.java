package app.sleep.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.playback.CheckWhiteNoiseContinuation;
import b1.a0_2;
import b1.u;
import b1.z_2;
import d1.b_2;
import f1.f_2;
import m6.h_2;

public final class DownloadAudioDaoImpl implements DownloadAudioDao {
  public final b1.u database;

  public final DownloadAudioInsertAdapter insertAdapter;

  public final DownloadAudioDeleteStatement deleteStatement;

  
  public DownloadAudioDaoImpl(u database) {
    this.database = database;
    this.insertAdapter = new DownloadAudioInsertAdapter(database);
    this.deleteStatement = new DownloadAudioDeleteStatement(database);
  }

  @Override
  public Object insert(DBDownloadAudioVO audio, p6.d<? super h_2> p1) {
    // m() is reached only if f(audio) does not throw; j() always runs.
    return a6.a_2.B(this.database, new Callable<h_2>() {
      @Override
      public h_2 call() {
        u database = DownloadAudioDaoImpl.this.database;
        database.c();
        try {
          insertAdapter.f(audio);
          database.m();
          return h_2.a;
        } finally {
          database.j();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteById(final int id, p6.d<? super h_2> p1) {
    return a6.a_2.B(this.database, new Callable<h_2>() {
      @Override
      public h_2 call() {
        // This is obtained before the try, so a failure in a() leaves nothing to hand back.
        final f_2 stmt = deleteStatement.a();
        int _argIndex = 1;
        // The id fills the single placeholder, and binding starts at 1.
        stmt.L(_argIndex, id);
        u database = DownloadAudioDaoImpl.this.database;
        database.c();
        try {
          stmt.q();
          database.m();
          return h_2.a;
        } finally {
          database.j();
          // The statement is handed back even when q() throws.
          deleteStatement.c(stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getByIds(ArrayList audioIds, CheckWhiteNoiseContinuation p2) {
    // Builds one placeholder per id. For example, three ids give "in (?,?,?)" with three
    // arguments, and an empty list gives "in ()" with no arguments.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM sleep_download_audio WHERE audio_id in (");
    final int _inputSize = audioIds.size();
    // One placeholder per requested id.
    for (int i = 0; i < _inputSize; i++) {
        _stringBuilder.append("?");
        if (i < _inputSize - 1) {
          _stringBuilder.append(",");
        }
    }
    int _argIndex = 1;
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    int _totalArgCount = 0 + _inputSize;
    final z_2 _statement = z_2.s(_totalArgCount, _sql);
    // Every element must be a String or this cast fails at runtime. Null elements are bound with
    // d().
    for (String _item : (ArrayList<String>) audioIds) {
        if (_item == null) {
          _statement.d(_argIndex);
        } else {
          _statement.b(_argIndex, _item);
        }
        _argIndex += 1;
    }
    // A duplicate id matches its row only once, and rows come back in query order rather than
    // request order.
    return a6.a_2.A(database, new CancellationSignal(), new DownloadAudioByIdsCallable(this, _statement), p2);
  }

  @Override
  public a0_2 observeAll() {
    final String _sql = "SELECT * FROM sleep_download_audio";
    final z_2 _statement = z_2.s(0, _sql);
    return database.e.b(new String[] {
      "sleep_download_audio"
    }, new DownloadAudioLiveCallable(this, _statement));
  }

  @Override
  public Object getById(final int id, p6.d<? super DBDownloadAudioVO> p1) {
    final String _sql = "SELECT * FROM sleep_download_audio WHERE audio_id = ?";
    final z_2 _statement = z_2.s(1, _sql);
    int _argIndex = 1;
    // Only the first row is used, and a missing row yields null.
    _statement.L(_argIndex, id);
    return a6.a_2.A(database, new CancellationSignal(), new Callable<DBDownloadAudioVO>() {
      @Override
      public DBDownloadAudioVO call() {
        final Cursor _cursor = database.l(_statement);
        try {
          final int _cursorIndexOfAudioId = b_2.a(_cursor, "audio_id");
          final int _cursorIndexOfAudioTitle = b_2.a(_cursor, "audio_title");
          final int _cursorIndexOfAudioUrl = b_2.a(_cursor, "audio_url");
          final int _cursorIndexOfAudioSize = b_2.a(_cursor, "audio_size");
          final int _cursorIndexOfStatus = b_2.a(_cursor, "download_status");
          final int _cursorIndexOfCompleteSize = b_2.a(_cursor, "complete_size");
          final int _cursorIndexOfUpdate = b_2.a(_cursor, "is_update");
          final int _cursorIndexOfInsertDate = b_2.a(_cursor, "insert_date");
          final DBDownloadAudioVO _result;
          if (_cursor.moveToFirst()) {
            final int _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            final String _tmpAudioTitle;
            if (_cursor.isNull(_cursorIndexOfAudioTitle)) {
              _tmpAudioTitle = null;
            } else {
              _tmpAudioTitle = _cursor.getString(_cursorIndexOfAudioTitle);
            }
            final String _tmpAudioUrl;
            if (_cursor.isNull(_cursorIndexOfAudioUrl)) {
              _tmpAudioUrl = null;
            } else {
              _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
            }
            final int _tmpAudioSize = _cursor.getInt(_cursorIndexOfAudioSize);
            final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpCompleteSize = _cursor.getInt(_cursorIndexOfCompleteSize);
            final boolean _tmpUpdate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpdate);
            // Any nonzero is_update reads as true.
            _tmpUpdate = _tmp != 0;
            final long _tmpInsertDate = _cursor.getLong(_cursorIndexOfInsertDate);
            _result = new DBDownloadAudioVO(_tmpAudioId,_tmpAudioTitle,_tmpAudioUrl,_tmpAudioSize,_tmpStatus,_tmpCompleteSize,_tmpUpdate,_tmpInsertDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement serves this one run and is released after the cursor.
          _statement.t();
        }
      }
    }, p1);
  }
}
