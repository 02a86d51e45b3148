/*
 * Runs a media browser service that mixes several white-noise audios at once and is driven by
 * custom actions sent through a MediaSessionCompat. A play request goes from audioPlayAction into
 * checkWhiteNoiseAudio, which keeps the audios whose encrypted file is on disk or can be
 * downloaded now. It then goes on to playWhiteNoiseCoroutine, notifyStartPlay and
 * restartCountDown. The actions, the notification callbacks and the sleep timer all share
 * currentComposeAudio, whiteNoiseMediaPlayer and the session. Clients learn results from playback
 * states and from session extras tagged with an integer "type". The sleep timer ticks on a
 * java.util.Timer thread and hands the final stop to a main-looper Handler.
 */
package com.zentaro.sleep.first.player

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.zentaro.base.base.CustomToast
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import util.ActivityUtils
import dagger.hilt.android.AndroidEntryPoint
import download.DownloadRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.injection.AppSingletonComponent
import app.injection.BaseSleepApplication
import app.injection.PlayerViewModel
import app.playback.PlayerQueue
import app.playback.playWhiteNoiseCoroutine
import app.playback.recordWhiteNoiseCoroutine
import playback.SoundPoolCallback
import util.Md5Util
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.inject.Inject

/**
 * The session, players, scope and notification controller are lateinit and are assigned in
 * onCreate, so none of the actions or callbacks below may run before it.
 */
@AndroidEntryPoint
class MusicService : MediaBrowserServiceCompat() {

    /**
     * Sounds the mix; its playingAudios entries pair an audioId with a playerIndex into players,
     * which volumeChangeAction and onDestroy use.
     */
    internal lateinit var whiteNoiseMediaPlayer: PlayerQueue

    /**
     * 播放列表
     */
    var currentComposeAudio: ComposePlayAudioVO? = null

    /**
     * Parent of the coroutines in serviceScoped; onDestroy cancels it, which cancels loads,
     * downloads and recordings still launched there.
     */
    private lateinit var serviceJob: Job

    // Note: Scope's lifecycle should be onCreate->onDestroy to avoid leaking threads!
    private lateinit var serviceScoped: CoroutineScope

    // 数据处理
    @Inject
    lateinit var musicRepository: DownloadRepository

    /**
     * Built in onCreate with the session token, NotificationListener and soundPoolCallback; the
     * actions call showNotification with the mix title and a playing flag, and hideNotification on
     * stop.
     */
    internal lateinit var notificationManager: MusicPlayerController

    // 播放速率
    private val playbackSpeed = 1f

    /**
     * One client is reused for every download, so repeated downloads share its connection pool.
     */
    private val httpClient = OkHttpClient()

    // 音频-音量数据缓存
    private val audioVolumeMap = HashMap<Int, DBAudioVolumeVO>()

    // 音频数据缓存
    private val audioInfoMap = HashMap<Int, DBAudioVO>()

    /**
     * Non-null only while a sleep countdown is scheduled; each path that ends or replaces it
     * cancels it and sets null first, so at most one TimerTickTask is scheduled.
     */
    private var sleepTimer: Timer? = null

    // 剩余时间
    private var timerRemaining: Int = 0

    /**
     * Lets NotificationListener call startForeground once per ongoing notification and call
     * stopForeground only after it.
     */
    private var isStartForeground = false

    /**
     * True while checkWhiteNoiseAudio runs for a play request.
     */
    internal var isAudioLoading = false

    /**
     * Only the app's own package gets a root; returning null refuses any other caller's
     * connection.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        Log.d("bbb", "$clientPackageName=======$packageName")
        return if (TextUtils.equals(clientPackageName, packageName)) {
            BrowserRoot("media_root_id", null)
        } else null
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        Log.d("bbb", "onLoadChildren")
    }

    /**
     * Handed to MusicPlayerController. pause, play and close match the pause, resume and stop
     * actions below but also cancel or restart countDownTimer; stop, next and previous only log.
     */
    private val soundPoolCallback = object : SoundPoolCallback {
        override fun onPrepared() {

        }

        override fun onCompleted() {

        }

        override fun pause() {
            Log.d("bbb", "soundPool暂停")

            // Cancelling the 60-second countdown means a paused mix is not recorded; play restarts
            // the full minute.
            this@MusicService.countDownTimer.cancel()
            // 执行音乐暂停作用
            whiteNoiseMediaPlayer.pause()
            currentComposeAudio?.isPlay = false
            notifyPause(this@MusicService)
        }

        override fun play() {
            Log.d("bbb", "soundPool播放")

            // 开始计时
            restartCountDown(this@MusicService)
            // 执行音乐播放作用
            whiteNoiseMediaPlayer.resume()
            currentComposeAudio?.isPlay = true
            notifyStartPlay(this@MusicService)
        }

        override fun stop() {
            Log.d("aaa", "停止播放")
        }

        override fun close() {

            this@MusicService.countDownTimer.cancel()
            // 执行音乐停止事件
            whiteNoiseMediaPlayer.stopAll()
            // Cleared before notifyStop, so the stopped state it publishes carries a null "vo".
            currentComposeAudio = null
            notifyStop()
        }

        override fun next() {
            Log.d("bbb", "通知栏点下一曲")
        }

        override fun previous() {
            Log.d("bbb", "通知栏点上一曲")
        }
    }

    /**
     * Does nothing when extras is null; otherwise it cancels the tick task and sets timerRemaining
     * to -1, the same "off" value that timerStartAction uses.
     */
    private val timerStopAction = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====定时器停止")
            if (null != extras) {
                sleepTimer?.cancel()
                sleepTimer = null
                timerRemaining = -1
                val bundle = Bundle()
                bundle.run {
                    // Type 1001 with model MUSIC_TIMER_STOP is also what TimerTickTask sends when
                    // the countdown runs out, so clients get the same message for both endings.
                    putInt("type", 1001)
                    putString("model", "MUSIC_TIMER_STOP")
                }
                mSessionCompat.setExtras(bundle)
            }
        }

        // The connector routes a client's custom action to this provider by the action string
        // built here; the label and icon are shared by all providers.
        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_TIMER_STOP", "定时器",
                R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    private val timerStartAction = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "自定义事件=====定时器开始")
            if (null != extras) {
                // A bundle without "timer" gives -1, which turns the timer off. timerRemaining
                // counts one-second ticks: with timer 3, the ticks at 0, 1 and 2 s send 2, 1 and
                // 0, and the tick at 3 s stops playback.
                val time = extras.getInt("timer", -1)
                timerRemaining = time
                sleepTimer?.cancel()
                sleepTimer = null
                if (timerRemaining != -1) {
                    // 开启定时器
                    sleepTimer = Timer()
                    // An initial delay of 0 and a period of 1000 ms: the first tick runs at once,
                    // on the Timer's own thread rather than the main thread.
                    sleepTimer!!.schedule(TimerTickTask(this@MusicService), 0L, 1000L)
                } else {
                    // Reports -1 so clients show the timer as off.
                    sendTimerCommand(this@MusicService, -1)
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_TIMER_START",
                "定时器", R.drawable.whitenoise
            )
            return builder.build()
        }
    }

    /**
     * 单个音频音量变化
     */
    private val volumeChangeAction = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (null != extras) {
                // getInt defaults to 0, so a bundle without "volume" silences the audio, and one
                // without "audioId" targets id 0.
                val volume = extras.getInt("volume")
                val audioId = extras.getInt("audioId")
                // Values outside 0..100 change nothing at all.
                if (volume in 0..100) {
                    currentComposeAudio?.let {
                        for (audio in it.playList) {
                            // audio.audioId is a String here, and toInt() throws
                            // NumberFormatException if it is not numeric.
                            if (audio.audioId.toInt() == audioId) {
                                // Every matching entry in the mix gets the new level, so the next
                                // recording saves it.
                                audio.audioVolume = volume
                            }
                        }
                    }
                    // Example: volume 35 gives 0.35F, the 0-to-1 scale setVolume takes; 100F keeps
                    // the division in floating point.
                    val volumeRatio: Float = volume / 100F //计算相对音量
                    // 只调整第一个匹配音频的播放器
                    for (item in whiteNoiseMediaPlayer.playingAudios) {
                        if (item.audioId == audioId) {
                            // playerIndex indexes whiteNoiseMediaPlayer.players.
                            whiteNoiseMediaPlayer.players[item.playerIndex].setVolume(volumeRatio)
                            break
                        }
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_VOLUME_CHANGE",
                "音量变化", R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    private val volumeSaveAction = object : MediaSessionConnector.CustomActionProvider {
        // Ignores extras; it republishes the playing state and restarts the 60-second window, so
        // recording happens a full minute after the last save if playback goes on.
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("aaa", "音量保存")
            notifyStartPlay(this@MusicService)
            restartCountDown(this@MusicService)
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_VOLUME_SAVE",
                "音量保存", R.drawable.whitenoise
            )
            return builder.build()
        }
    }

    /**
     * 音量数据初始化
     */
    private val volumeInitAction = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            Log.d("bbb", "更新音频音量数据")
            // initVolume launches its reload, so this returns before audioVolumeMap is refilled.
            initVolume()
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_VOLUME_INIT",
                "更新音频音量数据", R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    /**
     * 播放音频
     */
    private val audioPlayAction = object : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            // 执行音乐播放事件
            if (null != extras) {
                // A null bundle does nothing; an empty one resumes the current mix; any other
                // bundle must carry a "vo" to start a new mix.
                if (extras.isEmpty) {
                    // 继续播放
                    Log.d("bbb", "白噪音继续播放")
                    whiteNoiseMediaPlayer.resume()
                    currentComposeAudio?.isPlay = true
                    notifyStartPlay(this@MusicService)
                    // Falls back to "白噪音" as the title when no mix is set.
                    val title = currentComposeAudio?.audioTitles ?: "白噪音"
                    notificationManager.showNotification(title, true)
                } else {
                    // The as? cast yields null for a missing key or another type, which leads to
                    // the toast below.
                    val vo = extras.getParcelable<Parcelable>("vo") as? ComposePlayAudioVO
                    Log.d("aaa", "要播放的组合音频信息====$vo")
                    if (null != vo) {
                        Log.d("aaa", "白噪音播放")
                        // Passed unchanged to playWhiteNoiseCoroutine.
                        val isDirect = extras.getBoolean("isDirect", false)
                        // A request that arrives while isAudioLoading is true is dropped, not
                        // queued.
                        if (!isAudioLoading) {
                            serviceScoped.launch {
                                isAudioLoading = true
                                // Suspends while missing files download; it returns the same vo,
                                // possibly with a shorter playList and composeId 0, or null when
                                // nothing can be played.
                                val playAudio = checkWhiteNoiseAudio(this@MusicService, vo)
                                isAudioLoading = false
                                // With null nothing plays, so the state and countdown stay as they
                                // were.
                                if (null != playAudio) {
                                    // playWhiteNoiseCoroutine mixes it into the current compose
                                    // (which it sets) and shows the notification with the mix's title.
                                    playWhiteNoiseCoroutine(playAudio, isDirect)
                                    notifyStartPlay(this@MusicService)
                                    restartCountDown(this@MusicService)
                                }
                            }
                        }

                    } else {
                        CustomToast.makeText(this@MusicService, "服务异常，请重新启动应用").show()
                    }
                }
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_AUDIO_PLAY",
                "音频播放", R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    /**
     * 暂停音频
     */
    private val audioPauseAction = object : MediaSessionConnector.CustomActionProvider {
        // A null bundle does nothing; otherwise it pauses the players, publishes the paused state
        // and redraws the notification as paused.
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (null != extras) {
                Log.d("bbb", "音频暂停")
                whiteNoiseMediaPlayer.pause()
                currentComposeAudio?.isPlay = false
                notifyPause(this@MusicService)
                val title = currentComposeAudio?.audioTitles ?: "白噪音"
                notificationManager.showNotification(title, false)
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_AUDIO_PAUSE",
                "音频暂停", R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    /**
     * 停止音频
     */
    private val audioStopAction = object : MediaSessionConnector.CustomActionProvider {
        // With currentComposeAudio cleared, a pending countDownTimer onFinish finds no mix and
        // saves nothing.
        override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
            if (null != extras) {
                Log.d("bbb", "音频停止")
                whiteNoiseMediaPlayer.stopAll()
                currentComposeAudio = null
                notifyStop()
                notificationManager.hideNotification()
            }
        }

        override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
            // Build the action as for setting a custom action.
            val builder = PlaybackStateCompat.CustomAction.Builder(
                "MUSIC_AUDIO_STOP",
                "音频停止", R.drawable.whitenoise
            )

            return builder.build()
        }
    }

    /**
     * Bound to the main looper, so the stop that TimerTickTask triggers from its Timer thread
     * touches the players and notification on the main thread; what 1 is the only message handled.
     */
    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    if (sleepTimer != null) {
                        sleepTimer!!.cancel()
                        sleepTimer = null
                    }
                    whiteNoiseMediaPlayer.stopAll()
                    currentComposeAudio = null
                    notificationManager.hideNotification()
                    notifyStop()
                }
            }
        }
    }

    // 队列导航回调
    private val mediaCallback = object : MediaSessionConnector.QueueNavigator {
        // Returning false leaves every command unhandled.
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
            return false
        }

        // 0 advertises no queue navigation actions.
        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return 0L
        }

        override fun onTimelineChanged(player: Player) {
        }

        override fun onCurrentMediaItemIndexChanged(player: Player) {
        }

        // Reports that no queue item is active.
        override fun getActiveQueueItemId(player: Player?): Long {
            return MediaSessionCompat.QueueItem.UNKNOWN_ID.toLong()
        }

        override fun onSkipToPrevious(player: Player) {
            Log.d("bbb", "onSkipToPrevious")
        }

        override fun onSkipToQueueItem(player: Player, id: Long) {
        }

        override fun onSkipToNext(player: Player) {
            Log.d("bbb", "onSkipToNext")
        }
    }

    /**
     * A 60-second window that starts on each play and save; only onFinish does work. Example: play
     * at 0 s and pause at 40 s (cancels); play again at 50 s, and the mix is recorded at 110 s if
     * not paused.
     */
    internal val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            // 保存最后一次播放的白噪音数据
            val composePlayAudioVO = currentComposeAudio
            // An empty or cleared mix is not saved.
            if (null != composePlayAudioVO && composePlayAudioVO.playList.isNotEmpty()) {
                Log.d("bbb", "要保存的白噪音======$composePlayAudioVO")
                // The key is computed on the main thread before launch, from the mix as it stands
                // now.
                val whiteNoiseKey = PlayerViewModel.computeWhiteNoiseKey(composePlayAudioVO)
                // 开始保存白噪音
                serviceScoped.launch {
                    // Runs in serviceScoped, so cancelling serviceJob cancels it too.
                    recordWhiteNoiseCoroutine(whiteNoiseKey, composePlayAudioVO)
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * 发送开始播放消息
     * playWhiteNoiseCoroutine, an extension, calls it without an argument.
     */
    fun notifyStartPlay(service: MusicService = this) {
        Log.d("bbb", "notifyStartPlay------通知播放")

        // Nothing is published without a mix, so clients keep the last state.
        if (null != service.currentComposeAudio) {
            val extra = Bundle().apply {
                // notifyPause and notifyStop use the same "sourceId" and "vo" keys.
                putInt("sourceId", 888)
                putParcelable("vo", service.currentComposeAudio)
            }
            // The same action mask appears in notifyPause and notifyStop; position is 0 and speed
            // is playbackSpeed (1) in each, stamped with elapsedRealtime.
            service.mSessionCompat.setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
                                or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_REWIND
                                or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_SEEK_TO
                                or PlaybackStateCompat.ACTION_PLAY_PAUSE
                                or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                or PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                                or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                    )
                    .setState(
                        PlaybackStateCompat.STATE_PLAYING, 0L,
                        service.playbackSpeed,
                        SystemClock.elapsedRealtime()
                    )
                    .setExtras(extra)
                    .build()
            )
        }
    }

    /**
     * These functions take the service explicitly and reach its private members, such as
     * audioInfoMap, countDownTimer and playbackSpeed, through it.
     */
    internal companion object {

        /**
         * 分组白噪音文件下载
         */
        suspend fun checkWhiteNoiseAudio(service: MusicService, composeAudioInfo: ComposePlayAudioVO): ComposePlayAudioVO? {
            // A null or empty playList returns null before any lookup.
            if (composeAudioInfo.playList.isNullOrEmpty()) {
                return null
            }
            // 未下载完成的音频
            val missingAudios = HashMap<String, PlayAudioVO>()
            // 可以直接播放的音频
            val playableAudios = HashMap<String, PlayAudioVO>()
            val audioIds = ArrayList<String>()
            // Example: playList is A, B, C. A and B have download rows with status 4, but only A's
            // file exists, and C has no row. That leaves missingAudios {B, C} and playableAudios
            // {A}. If B downloads and C has no audio info, the result plays A and B with composeId
            // 0. An id listed twice collapses to one map entry.
            for (item in composeAudioInfo.playList) {
                audioIds.add(item.audioId)
                missingAudios[item.audioId] = item
            }
            val downloadList = service.musicRepository.getDownloadListByIds(audioIds)
            if (!downloadList.isNullOrEmpty()) {
                for (download in downloadList) {
                    // 校验文件
                    if (download.status == 4 && File(
                            ActivityUtils.whitePath + Md5Util.getMd5Value(download.audioId.toString()) + ".zm"
                        ).exists()
                    ) {
                        // 下载完成
                        val item = missingAudios[download.audioId.toString()]
                        if (null != item) {
                            missingAudios.remove(download.audioId.toString())
                            playableAudios[download.audioId.toString()] = item
                        }
                    }
                }
            }
            if (missingAudios.isNotEmpty()) {
                // onCreate's load may not have finished yet, so an empty map is filled here first.
                if (service.audioInfoMap.isEmpty()) {
                    service.initDBAudio()
                }
                // 下载缺失的白噪音文件
                for (entry in missingAudios.entries) {
                    // entry.value.audioId must parse as an Int; an id with no audio info is
                    // skipped and left out of the result.
                    val audioInfo = service.audioInfoMap[entry.value.audioId.toInt()]
                    if (null != audioInfo) {
                        val downloadInfo = DBDownloadAudioVO(
                            audioInfo.audioId, audioInfo.audioTitle, audioInfo.audioUrl,
                            audioInfo.audioSize, 0, 0, false, System.currentTimeMillis()
                        )
                        // Downloads run one after another, each awaited before the next.
                        if (service.downloadWhiteNoiseFile(downloadInfo)) {
                            playableAudios[entry.key] = entry.value
                        }
                    }
                }
                // Type 1007 goes out after the downloads whenever something was missing, whether
                // or not they succeeded.
                val bundle = Bundle()
                bundle.putInt("type", 1007)
                service.mSessionCompat.setExtras(bundle)
            }
            if (playableAudios.isNotEmpty()) {
                // A partial mix no longer matches its saved combination, so composeId is reset to
                // 0.
                if (playableAudios.size != composeAudioInfo.playList.size) {
                    composeAudioInfo.composeId = 0
                }
                // Rebuilt from a HashMap, so the order can differ from the request.
                val playList = ArrayList<PlayAudioVO>()
                for (entry in playableAudios.entries) {
                    playList.add(entry.value)
                }
                // The argument is changed in place and returned, so the caller plays that same
                // object.
                composeAudioInfo.playList = playList
                return composeAudioInfo
            }
            // 没有可播放的音频
            return null
        }

        /**
         * 发送暂停消息
         */
        fun notifyPause(service: MusicService) {
            Log.d("bbb", "notifyPause------通知暂停")

            // Like notifyStartPlay, nothing is published without a mix.
            if (null != service.currentComposeAudio) {
                val extra = Bundle().apply {
                    putInt("sourceId", 888)
                    putParcelable("vo", service.currentComposeAudio)
                }
                service.mSessionCompat.setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setActions(
                            PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
                                    or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_REWIND
                                    or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_SEEK_TO
                                    or PlaybackStateCompat.ACTION_PLAY_PAUSE
                                    or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                    or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                    or PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                                    or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                        )
                        .setState(
                            PlaybackStateCompat.STATE_PAUSED, 0L,
                            service.playbackSpeed,
                            SystemClock.elapsedRealtime()
                        )
                        .setExtras(extra)
                        .build()
                )
            }
        }

        // 重启定时器
        fun restartCountDown(service: MusicService) {
            // Cancel then start: the countdown begins a full 60 seconds from now, whatever
            // remained.
            service.countDownTimer.apply {
                cancel()
                start()
            }
        }

        // 发送播放倒计时事件
        fun sendTimerCommand(service: MusicService, time: Int) {
            // Locks on the service because TimerTickTask calls this from its Timer thread while
            // timerStartAction calls it from the session's thread.
            synchronized(service) {
                val bundle = Bundle()
                bundle.run {
                    putInt("type", 1001)
                    putString("model", "MUSIC_TIMER_START")
                    putInt("timer", time)
                }
                service.mSessionCompat.setExtras(bundle)
            }
        }
    }

    /**
     * Sends type 1005 to clients before fetching, and fetches on the IO dispatcher. A failed
     * request, an error status, or a failure while reading or writing stores status 5 and returns
     * false; success stores status 4.
     */
    suspend fun downloadWhiteNoiseFile(fileDownloadInfo: DBDownloadAudioVO): Boolean {
        // Sent on the caller's thread before switching to IO.
        mSessionCompat.setExtras(Bundle().apply { putInt("type", 1005) })
        var isSuccess = true
        // 更新音频
        withContext(Dispatchers.IO) {
            val request: Request = Request.Builder()
                .url(fileDownloadInfo.audioUrl)
                .build()
            val buf = ByteArray(2048)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                Log.d("aaa", "开始下载更新的文件")
                val response: Response = httpClient.newCall(request).execute()
                // The stream is taken before the status check, so finally closes the body for
                // error statuses too.
                inputStream = response.body!!.byteStream()
                // An error status's body is no sound: it fails like a broken connection
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // contentLength is -1 when unknown; audioSize then keeps its earlier value.
                val total = response.body!!.contentLength()
                var sum: Long = 0
                // 音频大小
                if (total > 0) {
                    fileDownloadInfo.audioSize = total.toInt()
                }

                val fileName = Md5Util.getMd5Value(fileDownloadInfo.audioId.toString())
                // The same path checkWhiteNoiseAudio checks: the MD5 of the id plus ".zm".
                val sourceFile = File(ActivityUtils.whitePath, "${fileName}.zm")

                // append = false truncates any earlier file at this path.
                outputStream = FileOutputStream(sourceFile, false)
                val cipher: Cipher = Md5Util.getCipher(Cipher.ENCRYPT_MODE)
                // Bytes are encrypted as they are read from the network, so only cipher output
                // reaches disk; sum counts those bytes and becomes completeSize.
                val cipherStream = CipherInputStream(inputStream, cipher)

                var len: Int
                while (cipherStream.read(buf).also { len = it } != -1) {
                    // 加密写入文件
                    outputStream.write(buf, 0, len)
                    sum += len.toLong()
                }
                outputStream.flush()

                // 4 is the status that checkWhiteNoiseAudio accepts as complete.
                fileDownloadInfo.status = 4
                fileDownloadInfo.completeSize = sum.toInt()
                fileDownloadInfo.isUpdate = false
                // 修改状态
                musicRepository.updateDownload(fileDownloadInfo)
                Log.d("aaa", "下载更新的文件完成")
            } catch (e: Exception) {
                Log.d("aaa", "下载更新文件错误====" + e.message)
                fileDownloadInfo.status = 5
                musicRepository.updateDownload(fileDownloadInfo)
                isSuccess = false
            } finally {
                // Each close has its own try, so a failing input close still lets the output
                // close.
                try {
                    inputStream?.close()
                } catch (e: IOException) {

                }
                try {
                    outputStream?.close()
                } catch (e: IOException) {

                }
            }
        }
        return isSuccess
    }

    /**
     * Replaces the cache with the repository list keyed by audioId; for a duplicate id the last
     * row wins.
     */
    suspend fun initDBAudio() {
        val audioList = musicRepository.getAudioList()
        Log.d("bbb", "音频数据=====$audioList")
        audioInfoMap.clear()
        for (info in audioList) {
            audioInfoMap[info.audioId] = info
        }
    }

    /**
     * 跟新音量值
     */
    private fun initVolume() {
        // Runs on the main dispatcher; the map is cleared and refilled only after the query
        // returns.
        serviceScoped.launch {
            val volumeList = musicRepository.getAudioVolumes()
            Log.d("bbb", "音频的音量数据=====$volumeList")
            audioVolumeMap.clear()
            for (info in volumeList) {
                audioVolumeMap[info.audioId] = info
            }
        }
    }

    /**
     * 发送停止消息
     */
    internal fun notifyStop() {
        // Unlike start and pause, this publishes even without a mix, with a null "vo".
        Log.d("bbb", "notifyStop------通知停止=====$currentComposeAudio")
        val extra = Bundle().apply {
            putInt("sourceId", 888)
            putParcelable("vo", currentComposeAudio)
        }
        mSessionCompat.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_PAUSE
                            or PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_REWIND
                            or PlaybackStateCompat.ACTION_FAST_FORWARD or PlaybackStateCompat.ACTION_SEEK_TO
                            or PlaybackStateCompat.ACTION_PLAY_PAUSE
                            or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                            or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                            or PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                            or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                )
                .setState(
                    PlaybackStateCompat.STATE_STOPPED, 0L,
                    playbackSpeed,
                    SystemClock.elapsedRealtime()
                )
                .setExtras(extra)
                .build()
        )
    }

    internal lateinit var mSessionCompat: MediaSessionCompat

    // The player handed to the session connector, released in onDestroy
    private lateinit var sessionPlayer: ExoPlayer

    @SuppressLint("WrongConstant")
    override fun onCreate() {
        super.onCreate()
        // No annotation processor fills @Inject: the repository comes from the app's component.
        musicRepository = ((application as BaseSleepApplication).generatedComponent() as AppSingletonComponent).downloadRepositoryProvider.get()
        whiteNoiseMediaPlayer = PlayerQueue(this)
        serviceJob = Job()
        // Coroutine bodies run on the main thread, and downloadWhiteNoiseFile switches to IO
        // itself. Everything launched here ends when serviceJob is cancelled in onDestroy.
        serviceScoped = CoroutineScope(serviceJob + Dispatchers.Main)

        Log.d("bbb", "MusicService----onCreate")
        // With no launch intent the session gets a null activity.
        val sessionIntent = packageManager?.getLaunchIntentForPackage(packageName)
        val sessionActivityPendingIntent = sessionIntent?.let {
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
            PendingIntent.getActivity(this, 0, it,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        mSessionCompat = MediaSessionCompat(this, "MusicService").also {
            it.setSessionActivity(sessionActivityPendingIntent)
            it.isActive = true
        }
        // MediaBrowserServiceCompat needs the token set before clients can connect.
        sessionToken = mSessionCompat.sessionToken
        notificationManager = MusicPlayerController(this, mSessionCompat.sessionToken,
            NotificationListener(), this@MusicService.soundPoolCallback
        )

        // The connector needs a player to attach to; no media is set on sessionPlayer here, and
        // the sound comes from whiteNoiseMediaPlayer.
        val mediaSessionConnector = MediaSessionConnector(mSessionCompat)
        sessionPlayer = ExoPlayer.Builder(this).build()
        mediaSessionConnector.setPlayer(sessionPlayer)
        mediaSessionConnector.setQueueNavigator(mediaCallback)
        // Clients reach each provider by the action name its getCustomAction returns.
        mediaSessionConnector.setCustomActionProviders(
            timerStartAction,
            timerStopAction,
            volumeChangeAction,
            volumeInitAction,
            volumeSaveAction,
            audioPlayAction,
            audioPauseAction,
            audioStopAction
        )

        sleepTimer?.cancel()
        sleepTimer = null

        initVolume()

        // Loaded in the background; checkWhiteNoiseAudio reloads it if it is still empty.
        serviceScoped.launch {
            initDBAudio()
        }
        Log.d("bbb", "onCreate——end")
    }

    override fun onDestroy() {
        Log.d("bbb", "onDestroy")
        // The session is deactivated and released first, so clients stop getting states before the
        // players go.
        mSessionCompat.run {
            isActive = false
            release()
        }
        serviceJob.cancel()
        // The sleep countdown and the players end with the service.
        sleepTimer?.cancel()
        sleepTimer = null
        sessionPlayer.release()
        // Releases each player that whiteNoiseMediaPlayer holds.
        whiteNoiseMediaPlayer.players.forEach { it.release() }
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        Log.d("aaa", "执行了musicStop")
        sleepTimer?.cancel()
        sleepTimer = null
        // Stops the sleep timer when the task is removed and flags notificationManager.player with
        // taskRemoved.
        notificationManager.player.taskRemoved = true
    }

    override fun stopService(name: Intent): Boolean {
        return super.stopService(name)
    }

    inner class NotificationListener : MusicNotificationManager.NotificationCallback {
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            Log.d(
                "bbb",
                "onNotificationPosted=====notificationId=====$notificationId===ongoing===$ongoing=======isStartForegroundService======$isStartForeground"
            )
            // On the first ongoing notification, the service starts itself as a started service
            // and calls startForeground, so it keeps running after clients unbind; the flag skips
            // repeats.
            if (ongoing && !isStartForeground) {
                val intent = Intent(applicationContext, MusicService::class.java)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // startForegroundService expects startForeground soon after, and the next call
                    // provides it.
                    applicationContext.startForegroundService(intent)
                } else {
                    applicationContext.startService(intent)
                }
                startForeground(notificationId, notification)
                isStartForeground = true
            }
        }

        override fun onNotificationCancelled(ongoing: Boolean) {
            Log.d("bbb", "onNotificationCancelled====$ongoing")
            if (ongoing) {
                // true also removes the notification.
                stopForeground(true)
                isStartForeground = false
            }
        }
    }

    /**
     * 计数器
     */
    private class TimerTickTask(private val service: MusicService) : TimerTask() {
        override fun run() {
            // At 0 or below the countdown ends; a start with timer 0 stops on its first tick.
            if (service.timerRemaining <= 0) {
                service.sleepTimer?.cancel()
                service.sleepTimer = null
                // The player stop goes to the main thread through timerHandler, while the session
                // extras are set directly from the Timer thread.
                service.timerHandler.sendEmptyMessage(1)
                val bundle = Bundle()
                bundle.run {
                    putInt("type", 1001)
                    putString("model", "MUSIC_TIMER_STOP")
                }
                service.mSessionCompat.setExtras(bundle)
            } else {
                // Decremented before it is sent, so clients see 2, 1, 0 for a start of 3.
                service.timerRemaining--
                Log.d("bbb", "定时器========" + service.timerRemaining)
                sendTimerCommand(service, service.timerRemaining)
            }
        }
    }
}
