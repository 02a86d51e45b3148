/*
 * Forwards LiveData updates into a BasePlayerActivity, with index choosing how each value is read.
 * Index 0 expects an Integer count and only logs when it is positive; any other index expects a
 * PlaybackStateCompat. For playback states, extras carrying the matching source id update the
 * activity's stored playback state and current audio. The state number is then dispatched to the
 * activity's onPlayNone, onPlayStopped, onPlayPaused or onPlayData callbacks, or only logged.
 */
package app.injection;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStateObserver implements androidx.lifecycle.Observer {
    public final int index;
    public final BasePlayerActivity activity;

    public PlayerStateObserver(BasePlayerActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (index) {
            case 0:
                // A null value would fail on intValue(), so the observed data must always carry a
                // count.
                Integer count = (Integer) value;
                if (count.intValue() > 0) {
                    Log.d("aaa", activity.tag + "------notifyListenHistoryChanged");
                }
                return;
            default:
                // A value of another type throws ClassCastException here, and a null value fails
                // at getState().
                PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) value;
                Log.d("aaa", "订阅中的播放状态======" + playbackStateCompat.getState());
                String tag = activity.tag;
                Bundle extras = playbackStateCompat.getExtras();
                // Only states whose "sourceId" extra passes Intrinsics.areEqual against 888 update the stored
                // state and current audio. States from other sources still reach the dispatch
                // below.
                if (extras != null && Intrinsics.areEqual(extras.get("sourceId"), 888)) {
                    // Intrinsics.areEqual compares with equals, so the extra must be an Integer
                    // 888; a Long 888 would not match.
                    activity.playbackState = playbackStateCompat;
                    ComposePlayAudioVO composePlayAudioVO = extras.getParcelable("vo");
                    activity.currentAudio = composePlayAudioVO;
                    // initialized is set once and never cleared in this class, so notifyInit is logged
                    // at most once per activity.
                    if (!activity.initialized) {
                        activity.initialized = true;
                        if (composePlayAudioVO != null) {
                            Log.d("aaa", tag + "------notifyInit");
                        }
                    }
                }
                int state = playbackStateCompat.getState();
                Log.d("aaa", "updatePlaybackState===" + state);
                // The nested checks act as a switch on the state. NONE calls onPlayNone and
                // STOPPED calls onPlayStopped. PAUSED and PLAYING forward to onPlayPaused and
                // onPlayData when extras hold a "vo". ERROR calls onPlayStopped(null). REWINDING,
                // BUFFERING and SKIPPING_TO_QUEUE_ITEM only log, and any other state gets nothing
                // but the two logs around this block.
                if (state != PlaybackStateCompat.STATE_NONE) {
                    if (state != PlaybackStateCompat.STATE_STOPPED) {
                        if (state != PlaybackStateCompat.STATE_PAUSED) {
                            if (state != PlaybackStateCompat.STATE_PLAYING) {
                                if (state != PlaybackStateCompat.STATE_REWINDING) {
                                    if (state != PlaybackStateCompat.STATE_BUFFERING) {
                                        if (state != PlaybackStateCompat.STATE_ERROR) {
                                            if (state == PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM) {
                                                Log.d("aaa", tag + "------notifyLoadPlayQueue");
                                            }
                                        } else {
                                            Log.d("aaa", tag + "------notifyError");
                                            activity.onPlayStopped(null);
                                        }
                                    } else if (extras != null && !extras.isEmpty()) {
                                        if (extras.getParcelable("vo") != null) {
                                            Log.d("aaa", tag + "------notifyLoading");
                                        }
                                    }
                                } else if (extras != null && !extras.isEmpty()) {
                                    if (extras.getParcelable("vo") != null) {
                                        Log.d("aaa", tag + "------notifyRewinding");
                                    }
                                }
                            } else if (extras != null && !extras.isEmpty()) {
                                // getLong returns 0 when "totalTime" is absent, the same as the
                                // explicit default used in the paused branch.
                                long totalTime = extras.getLong("totalTime");
                                ComposePlayAudioVO playingVO = extras.getParcelable("vo");
                                if (playingVO != null) {
                                    activity.onPlayData(playingVO, totalTime, extras);
                                }
                            }
                        } else if (extras != null && !extras.isEmpty()) {
                            long pausedTotalTime = extras.getLong("totalTime", 0L);
                            ComposePlayAudioVO pausedVO = extras.getParcelable("vo");
                            if (pausedVO != null) {
                                activity.onPlayPaused(pausedVO, pausedTotalTime, extras);
                            }
                        }
                    } else {
                        // Stopped is reported even without extras, passing null for the audio in
                        // that case.
                        activity.onPlayStopped(extras != null ? extras.getParcelable("vo") : null);
                    }
                } else {
                    activity.onPlayNone();
                }
                Log.d("aaa", "嘎嘎嘎");
                return;
        }
    }
}
