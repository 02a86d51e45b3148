/*
 * Function passed to Room's withTransaction. When invoked with the transaction's continuation, it
 * runs the interface's default insertAll of one of two DAOs, chosen by kind, for the stored items.
 * ComposeAudioDaoImpl.insertAll builds it with kind 0.
 */
package app.sleep.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendTransactionFunction implements Function1 {
    // 0 runs the compose audio DAO's transaction body, any other value the other DAO's
    public final int kind;
    public final Object owner;
    public final List items;

    public SuspendTransactionFunction(Object owner, List items, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The owner is cast to match kind, so an owner of the other type throws
        // ClassCastException; for example, a ComposeAudioDaoImpl built with kind 0 reaches the
        // first branch.
        switch (this.kind) {
            case 0:
                ComposeAudioDaoImpl composeAudioDaoImpl = (ComposeAudioDaoImpl) this.owner;
                Continuation continuation = (Continuation) obj;
                return ComposeAudioDao.DefaultImpls.insertAll(composeAudioDaoImpl, items, continuation);
            default:
                // Any non-zero kind treats the owner as a ComposeDaoImpl and calls ComposeDao's
                // default insertAll.
                ComposeDaoImpl composeDaoImpl = (ComposeDaoImpl) this.owner;
                Continuation continuation2 = (Continuation) obj;
                return ComposeDao.DefaultImpls.insertAll(composeDaoImpl, items, continuation2);
        }
    }
}
