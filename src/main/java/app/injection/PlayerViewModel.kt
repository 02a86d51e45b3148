/*
 * View model that mirrors PlaybackConnection's live streams and turns a play request into a
 * MUSIC_AUDIO_PLAY or MUSIC_AUDIO_PAUSE custom action based on the current playback state. Mixes
 * are compared through computeWhiteNoiseKey, an MD5 of sorted audio ids and volumes, so requesting
 * the same mix again resumes or pauses it instead of restarting it. ViewModelFactory supplies the
 * connection, because the class has no no-argument constructor.
 */
package app.injection

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.playback.PlaybackConnection
import app.playback.sendAction
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import util.Md5Util

class PlayerViewModel(val connection: PlaybackConnection) : ViewModel() {

    /**
     * These expose PlaybackConnection fields under other names; errorState is connection.playing,
     * loadingState is connection.state, playQueueState is connection.position.
     */
    val playbackState = connection.playbackState
    val extras = connection.extras
    val errorState = connection.playing

    val connected = connection.connected
    val loadingState = connection.state
    val playQueueState = connection.position

    companion object {
        @JvmStatic
        fun computeWhiteNoiseKey(vo: ComposePlayAudioVO): String {
            // Sorting the ids makes the key independent of playlist order. Example: entries (id 7,
            // volume 30) and (id 3, volume 50) become [3, 7] and then the string "3-50-7-30",
            // whatever their order in the list.
            val sourceIds = vo.playList.map {
                it.audioId.toInt()
            }.sorted()
            val builder = StringBuilder()
            for (i in sourceIds.indices){
                builder.append(sourceIds[i])
                // Takes the volume for each sorted id from the first playlist entry with that id,
                // so duplicate ids both get the first entry's volume.
                for (audio in vo.playList) {
                    if (sourceIds[i] == audio.audioId.toInt()) {
                        builder.append("-").append(audio.audioVolume)
                        break
                    }
                }
                if (i != sourceIds.size-1){
                    builder.append("-")
                }
            }
            Log.d("bbb","要记录的白噪音======="+sourceIds+"=====whiteNoiseTag======"+builder.toString())
            return Md5Util.getMd5Value(builder.toString())
        }
    }

    fun playAudio(vo: ComposePlayAudioVO, isDirect: Boolean) {
        Log.d("aaa","播放白噪音====="+vo.toString())
        // No state yet, or STATE_NONE, means nothing is loaded, so the new mix is sent with
        // isDirect forced to true.
        if (playbackState.value == null || playbackState.value?.state == PlaybackStateCompat.STATE_NONE) {
            val bundle = Bundle()
            bundle.putParcelable("vo", vo)
            bundle.putBoolean("isDirect", true)
            connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
        } else {
            val extras = playbackState.value?.extras
            // Stopped and error states also start the new mix directly, and the return skips the
            // branches below.
            if (playbackState.value?.state == PlaybackStateCompat.STATE_NONE || playbackState.value?.state == PlaybackStateCompat.STATE_STOPPED || playbackState.value?.state == PlaybackStateCompat.STATE_ERROR) {
                //当前是停止或错误状态，直接播放
                val bundle = Bundle()
                bundle.putParcelable("vo", vo)
                bundle.putBoolean("isDirect", true)
                connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                return
            }
            if (playbackState.value?.state == PlaybackStateCompat.STATE_PAUSED) {
               //当前是暂停状态，比较其他白噪音
                val currentVO = extras?.getParcelable<Parcelable>("vo") as? ComposePlayAudioVO
                // While paused, a matching key resumes the current mix by sending the play action
                // with a null bundle, and a different key sends the new mix with the caller's
                // isDirect; with no current audio in extras, the new mix is sent with isDirect
                // true.
                if (currentVO != null) {
                    val newWhiteNoiseTag = computeWhiteNoiseKey(vo)
                    val whiteNoiseTag = computeWhiteNoiseKey(currentVO)
                    if (whiteNoiseTag == newWhiteNoiseTag) {
                        connection.transportControls.sendAction(null, "MUSIC_AUDIO_PLAY")
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelable("vo", vo)
                        bundle.putBoolean("isDirect", isDirect)
                        connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("vo", vo)
                    bundle.putBoolean("isDirect", true)
                    connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                }
            } else if (playbackState.value?.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING) {
                //当前是加载或播放状态 比较白噪音
                val currentVO = extras?.getParcelable<Parcelable>("vo") as? ComposePlayAudioVO
                if (currentVO != null) {
                    // While buffering or playing, a single-item request is always sent as a new
                    // play even if it matches; for larger mixes a matching key toggles to pause
                    // and a different key replaces the mix.
                    if (vo.playList.size == 1) {
                        //只有一个音频，直接播放
                        val bundle = Bundle()
                        bundle.putParcelable("vo", vo)
                        bundle.putBoolean("isDirect", isDirect)
                        connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                    } else {
                        val newWhiteNoiseTag = computeWhiteNoiseKey(vo)
                        val whiteNoiseTag = computeWhiteNoiseKey(currentVO)
                        if (whiteNoiseTag == newWhiteNoiseTag) {
                            //暂停音乐
                            connection.transportControls.sendAction(null, "MUSIC_AUDIO_PAUSE")
                        } else {
                            //播放音乐
                            val bundle = Bundle()
                            bundle.putParcelable("vo", vo)
                            bundle.putBoolean("isDirect", isDirect)
                            connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                        }
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putParcelable("vo", vo)
                    bundle.putBoolean("isDirect", true)
                    connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
                }
            } else {
                // Any other state, such as rewinding, falls back to playing the new mix with
                // isDirect true.
                val bundle = Bundle()
                bundle.putParcelable("vo", vo)
                bundle.putBoolean("isDirect", true)
                connection.transportControls.sendAction(bundle, "MUSIC_AUDIO_PLAY")
            }
        }

    }

    class ViewModelFactory(val connection: PlaybackConnection) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a PlayerViewModel whatever modelClass is requested, so this factory suits
            // only requests for PlayerViewModel.
            return PlayerViewModel(connection) as T
        }
    }
}
