/*
 * Base dialog fragment that, once its activity exists, creates its own PlayerViewModel and turns
 * playback state changes into the onPlayData, onPlayPaused and onPlayStopped hooks. Observers are
 * tied to viewLifecycleOwner, so they stop with the fragment's view. States whose extras carry
 * sourceId 888 are also stored in playbackState and currentAudio and mark the fragment
 * initialized.
 */
package app.injection

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import privacy.BaseDialogFragment
import androidx.lifecycle.ViewModelProvider
import app.playback.PlaybackConnection
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO

open class BasePlayerFragment : BaseDialogFragment() {

    private val tag = javaClass.simpleName
    companion object {
        const val NO_STATE = 0
    }

    protected var initialized = false
    internal lateinit var viewModel: PlayerViewModel
    internal var playbackState: PlaybackStateCompat? = null
    internal var currentAudio: ComposePlayAudioVO? = null


    /**
     * Unlike the activity hooks, the fragment variants receive no extras bundle.
     */
    open fun onPlayData(nowPlayingVO: ComposePlayAudioVO, totalTime: Long) {
        Log.d("aaa",tag+"------notifyPlay")
    }

    open fun onPlayPaused(nowPlayingVO: ComposePlayAudioVO, totalTime: Long) {
        Log.d("aaa",tag+"------notifyPause")
    }

    open fun onPlayStopped(vo: ComposePlayAudioVO?) {
        Log.d("aaa",tag+"------notifyStop")
    }


    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val applicationContext = activity?.applicationContext
        // Throws if the fragment is not attached, because activity is then null.
        val connection = PlaybackConnection.factory.getInstance(applicationContext!!)
        val factory = PlayerViewModel.ViewModelFactory(connection)
        // Scoped to this fragment, so this is a separate ViewModel instance from any that the host
        // activity holds.
        viewModel = ViewModelProvider(this, factory).get(PlayerViewModel::class.java)
        viewModel.connected.observe(viewLifecycleOwner, CallbackObserver(0, { connected: Boolean ->
            if (connected) {
                Log.d("bbb","$tag------notifyServiceConnected")
            }
        }))
        viewModel.playbackState.observe(viewLifecycleOwner, CallbackObserver(1, { state: PlaybackStateCompat ->
            val bundle = state.extras
            // Only states tagged with sourceId 888 update the cached state and audio, but every
            // state still goes through the dispatch below.
            if (bundle != null && bundle.get("sourceId") == 888) {
                playbackState = state
                currentAudio = bundle.getParcelable<ComposePlayAudioVO>("vo")
                // initialized is set only here and is never cleared in this class.
                if (!initialized) {
                    initialized = true
                }
            }
            val stateCode = state.state

            Log.d("aaa","updatePlaybackState===$stateCode")
            if (stateCode == PlaybackStateCompat.STATE_NONE) {
                Log.d("aaa",tag+"------notifyNone")
            } else if (stateCode == PlaybackStateCompat.STATE_BUFFERING) {
                Log.d("aaa", "$tag------notifyLoading")
            } else if (stateCode == PlaybackStateCompat.STATE_PLAYING || stateCode == PlaybackStateCompat.STATE_REWINDING) {
                if (state != null) {
                    if (!(state.extras?.isEmpty ?: true)) {
                        val extras = state.extras!!
                        val totalTime = extras.getLong("totalTime")
                        val vo = extras.getParcelable<ComposePlayAudioVO>("vo")
                        if (vo != null) {
                            onPlayData(vo, totalTime)
                        }
                    }
                }
            } else if (stateCode == PlaybackStateCompat.STATE_PAUSED) {
                if (state != null) {
                    if (!(state.extras?.isEmpty ?: true)) {
                        val extras = state.extras!!
                        val totalTime = extras.getLong("totalTime")
                        val vo = extras.getParcelable<ComposePlayAudioVO>("vo")
                        if (vo != null) {
                            onPlayPaused(vo, totalTime)
                        }
                    }
                }
            } else if (stateCode == PlaybackStateCompat.STATE_ERROR) {
                Log.d("aaa", "$tag------notifyError")
                // Errors report a stop with no audio, whatever the extras hold.
                onPlayStopped(null)
            } else if (stateCode == PlaybackStateCompat.STATE_STOPPED) {
                // A stop is reported only when extras are non-empty, and the audio passed is null
                // if they lack "vo".
                if (state != null) {
                    if (!(state.extras?.isEmpty ?: true)) {
                        val extras = state.extras!!
                        onPlayStopped(extras.getParcelable<ComposePlayAudioVO>("vo"))
                    }
                }
            } else if (stateCode == PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM) {
                Log.d("aaa", "$tag------notifyLoadPlayQueue")
            }
        }))
    }


}
