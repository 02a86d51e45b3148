package app.sleep.dao;

import java.util.concurrent.Callable;

import b1.d0_2;
import f1.f_2;
import m6.h_2;

public final class ClearAudioCallable implements Callable<h_2> {
  public final ClearStatementHolder state;

  
  public ClearAudioCallable(ClearStatementHolder state) {
    this.state = state;
  }

  @Override
  public h_2 call() {
    final d0_2 statement = state.statement;
    final f_2 stmt = statement.a();
    // m() is reached only if q() does not throw; j() and the statement hand-back always run.
    state.database.c();
    try {
      stmt.q();
      state.database.m();
      return h_2.a;
    } finally {
      state.database.j();
      statement.c(stmt);
    }
  }
}
