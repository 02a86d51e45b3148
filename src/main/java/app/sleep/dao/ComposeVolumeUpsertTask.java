/*
 * Transaction body for ComposeVolumeDaoImpl.upsertVolume. It looks up the saved volume for one
 * audio in one compose, inserts a row when none exists and otherwise updates it, all on the thread
 * running the transaction. invoke ignores its continuation argument and returns Unit without
 * suspending.
 */
package app.sleep.dao;

import android.util.Log;

import com.zentaro.sleep.first.db.vo.DBComposeAudioVolumeVO;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComposeVolumeUpsertTask implements Function1 {
    public final int audioId;
    public final int composeId;
    public final int audioVolume;
    public final ComposeVolumeDaoImpl dao;

    public ComposeVolumeUpsertTask(ComposeVolumeDaoImpl dao, int audioVolume, int audioId, int composeId) {
        this.dao = dao;
        this.audioVolume = audioVolume;
        this.audioId = audioId;
        this.composeId = composeId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object continuation) {
        // For example, volume 40 for audio 7 in compose 2: with no row it inserts (0, 7, 40, 2),
        // and with a row it updates that row's volume to 40.
        DBComposeAudioVolumeVO volume = dao.getVolume(audioId, composeId);
        Log.d("aaa", "要保存的组合音频音量数据======" + volume);
        if (volume == null) {
            dao.insertVolume(new DBComposeAudioVolumeVO(0, audioId, audioVolume, composeId));
        } else {
            dao.updateVolume(audioVolume, audioId, composeId);
        }
        return Unit.INSTANCE;
    }
}
