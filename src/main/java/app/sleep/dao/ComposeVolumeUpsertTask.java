package app.sleep.dao;

import android.util.Log;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ComposeVolumeUpsertTask implements Function1 {
    public final int audioId;
    public final int composeId;
    public final int audioVolume;
    public final ComposeVolumeDaoImpl dao;

    /**
     * Arguments arrive as volume, audio id, compose id, the same order in which upsertVolume
     * receives them.
     */
    public ComposeVolumeUpsertTask(ComposeVolumeDaoImpl composeVolumeDaoImpl, int i, int i2, int i3) {
        this.dao = composeVolumeDaoImpl;
        this.audioVolume = i;
        this.audioId = i2;
        this.composeId = i3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        ComposeVolumeDaoImpl composeVolumeDaoImpl = this.dao;
        int i = this.audioId;
        int i2 = this.composeId;
        // Runs inside the transaction opened by withTransaction, so the lookup and the insert or
        // update that follows commit together.
        DBComposeAudioVolumeVO volume = composeVolumeDaoImpl.getVolume(i, i2);
        Log.d("aaa", "要保存的组合音频音量数据======" + volume);
        int i3 = this.audioVolume;
        if (volume == null) {
            // The id of 0 becomes NULL through nullif in the insert, so the new row gets a
            // generated key.
            composeVolumeDaoImpl.insertVolume(new DBComposeAudioVolumeVO(0, i, i3, i2));
        } else {
            composeVolumeDaoImpl.updateVolume(i3, i, i2);
        }
        return Unit.INSTANCE;
    }
}
