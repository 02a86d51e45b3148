package app.injection;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO;

import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class for two streams, chosen by index. Index 0 expects an Integer; any other index
 * expects a PlaybackStateCompat, and a mismatched value fails its cast.
 */
public final class PlayerStateObserver implements androidx.lifecycle.Observer {
    public final int index;
    public final BasePlayerActivity viewModel;

    public PlayerStateObserver(BasePlayerActivity basePlayerActivity, int index) {
        this.index = index;
        this.viewModel = basePlayerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int index = this.index;
        BasePlayerActivity basePlayerActivity = this.viewModel;
        switch (index) {
            case 0:
                Integer num = (Integer) obj;
                // Counts of zero or below are ignored.
                if (num.intValue() > 0) {
                    num.intValue();
                    Log.d("aaa", basePlayerActivity.tag + "------notifyListenHistoryChanged");
                }
                return;
            default:
                PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) obj;
                Log.d("aaa", "订阅中的播放状态======" + playbackStateCompat.getState());
                String tag = basePlayerActivity.tag;
                Bundle bundle2 = playbackStateCompat.getExtras();
                // Only states whose "sourceId" extra passes Intrinsics.areEqual against 888 update the stored
                // state and current audio. States from other sources still reach the dispatch
                // below.
                if (bundle2 != null && Intrinsics.areEqual(bundle2.get("sourceId"), 888)) {
                    basePlayerActivity.playbackState = playbackStateCompat;
                    ComposePlayAudioVO composePlayAudioVO = (ComposePlayAudioVO) bundle2.getParcelable("vo");
                    basePlayerActivity.playAudio = composePlayAudioVO;
                    // playing is set once and never cleared in this class, so notifyInit is logged
                    // at most once per activity.
                    if (!basePlayerActivity.playing) {
                        basePlayerActivity.playing = true;
                        if (composePlayAudioVO != null) {
                            Log.d("aaa", tag + "------notifyInit");
                        }
                    }
                }
                int state = playbackStateCompat.getState();
                Log.d("aaa", "updatePlaybackState===" + Integer.valueOf(state));
                // Dispatch: 0 calls notifyNone; 1 calls notifyStop with the extras' "vo" or null;
                // 2 pauses; 3 plays; 7 calls notifyStop(null); 5, 6 and 11 only log; other states
                // do nothing. Pause and play require non-empty extras and a non-null "vo".
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state != 3) {
                                if (state != 5) {
                                    if (state != 6) {
                                        if (state != 7) {
                                            if (state == 11) {
                                                Log.d("aaa", tag + "------notifyLoadPlayQueue");
                                            }
                                        } else {
                                            Log.d("aaa", tag + "------notifyError");
                                            basePlayerActivity.onPlayStopped(null);
                                        }
                                    } else if (bundle2 != null && !bundle2.isEmpty()) {
                                        if (((ComposePlayAudioVO) bundle2.getParcelable("vo")) != null) {
                                            Log.d("aaa", tag + "------notifyLoading");
                                        }
                                    }
                                } else if (bundle2 != null && !bundle2.isEmpty()) {
                                    if (((ComposePlayAudioVO) bundle2.getParcelable("vo")) != null) {
                                        Log.d("aaa", tag + "------notifyRewinding");
                                    }
                                }
                            } else if (bundle2 != null && !bundle2.isEmpty()) {
                                long totalTime = bundle2.getLong("totalTime");
                                ComposePlayAudioVO composePlayAudioVO2 = (ComposePlayAudioVO) bundle2.getParcelable("vo");
                                if (composePlayAudioVO2 != null) {
                                    basePlayerActivity.onPlayData(composePlayAudioVO2, totalTime, bundle2);
                                }
                            }
                        } else if (bundle2 != null && !bundle2.isEmpty()) {
                            // A missing "totalTime" reads as 0 here, and also in the play branch,
                            // where getLong defaults to 0.
                            long pausedTotalTime = bundle2.getLong("totalTime", 0L);
                            ComposePlayAudioVO composePlayAudioVO3 = (ComposePlayAudioVO) bundle2.getParcelable("vo");
                            if (composePlayAudioVO3 != null) {
                                basePlayerActivity.onPlaylistReady(composePlayAudioVO3, pausedTotalTime, bundle2);
                            }
                        }
                    } else {
                        basePlayerActivity.onPlayStopped(bundle2 != null ? (ComposePlayAudioVO) bundle2.getParcelable("vo") : null);
                    }
                } else {
                    basePlayerActivity.onPlayPaused();
                }
                Log.d("aaa", "嘎嘎嘎");
                return;
        }
    }
}
