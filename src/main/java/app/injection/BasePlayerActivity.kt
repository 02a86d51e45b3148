/*
 * Base screen for player activities: onCreate builds a PlayerViewModel over a PlaybackConnection
 * and attaches lifecycle-bound observers to its connection, extras, state and error streams.
 * Subclasses override the open notification hooks, which only log by default, and drive playback
 * through startPlay and sendPlayCommand. Both helpers use viewModel, so they must run only after
 * onCreate has assigned it.
 */
package app.injection

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import app.playback.PlaybackConnection
import app.playback.sendAction
import callbacks.ActivityObserver
import com.zentaro.base.base.BaseActivity
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import observers.ConnectionObserver

abstract class BasePlayerActivity : BaseActivity() {

    @JvmField
    protected val tag = javaClass.simpleName
    companion object {
        const val NO_STATE = 0
    }

    protected lateinit var viewModel: PlayerViewModel

    @JvmField
    protected var playbackState: PlaybackStateCompat? = null
    @JvmField
    protected var initialized = false
    @JvmField
    protected var currentAudio: ComposePlayAudioVO? = null


    open fun onDownloadDataUpdated() {

    }

    open fun onPlayData(nowPlayingVO: ComposePlayAudioVO, totalTime: Long, extras: Bundle?) {
        Log.d("aaa",tag+"------notifyPlay")
    }
    open fun onPlayPaused(nowPlayingVO: ComposePlayAudioVO, totalTime: Long, extras: Bundle?) {
        Log.d("aaa",tag+"------notifyPause")
    }
    open fun onPlayStopped(vo: ComposePlayAudioVO?) {
        Log.d("aaa",tag+"------notifyStop")
    }
    open fun onPlayNone() {
        Log.d("aaa",tag+"------notifyNone")
    }

    /**
     * Reached from PlayerObserver when an extras bundle has model "MUSIC_TIMER_START"; timer is
     * that bundle's "timer" int.
     */
    open fun onTimerTick(timer: Int) {
        Log.d("aaa","$tag------notifyTimer-----$timer")
    }
    open fun onTimerReset() {
        Log.d("aaa",tag+"------notifyTimerStop")
    }



    /**
     * Delegates to PlayerViewModel.playAudio, which uses the current playback state to decide
     * whether to start, resume or pause.
     */
    protected fun startPlay(vo: ComposePlayAudioVO, isDirect: Boolean) {
        viewModel.playAudio(vo, isDirect)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = applicationContext
        val connection = PlaybackConnection.factory.getInstance(context)
        // The factory is needed because PlayerViewModel has no no-argument constructor; the
        // provider keeps one instance per activity across configuration changes.
        val modelFactory = PlayerViewModel.ViewModelFactory(connection)
        viewModel = ViewModelProvider(this, modelFactory).get(PlayerViewModel::class.java)
        // Each observer is bound to this activity's lifecycle; PlayerObserver type 0 handles the
        // connected flag and type 1 handles the extras bundle.
        viewModel.connected.observe(this, PlayerObserver(this, 0))
        viewModel.loadingState.observe(this, PlayerStateObserver(this, 0))
        viewModel.playQueueState.observe(this, ConnectionObserver(6, this, connection))
        viewModel.extras.observe(this, PlayerObserver(this, 1))
        viewModel.playbackState.observe(this, PlayerStateObserver(this, 1))
        viewModel.errorState.observe(this, ActivityObserver(9, this))
    }

    /**
     * The lifecycle callbacks and setContentView are final so subclasses cannot override them,
     * while onDestroy stays open.
     */
    final override fun onStart() {
        super.onStart()
    }

    final override fun onStop() {
        super.onStop()
    }

    final override fun onResume() {
        super.onResume()
        Log.d("ddd", "onResume")
    }

    final override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    protected fun sendPlayCommand(bundle: Bundle?, command: String) {
        val connection = viewModel.connection
        connection.transportControls.sendAction(bundle, command)
    }

    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }
}
