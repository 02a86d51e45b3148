/*
 * Function passed to Room's withTransaction by ComposeCategoryDaoImpl.insertAll. When invoked with
 * the transaction's continuation, it runs the interface's default insertAll for the stored dao and
 * items and returns whatever that suspending call returns.
 */
package app.sleep.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ComposeCategoryInsertFunction implements Function1 {
    public final ComposeCategoryDaoImpl dao;
    public final List items;

    public ComposeCategoryInsertFunction(ComposeCategoryDaoImpl dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        return ComposeCategoryDao.DefaultImpls.insertAll(dao, items, continuation);
    }
}
