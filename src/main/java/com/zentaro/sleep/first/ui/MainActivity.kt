/*
 * Drives the main screen of a sleep-sound player: a horizontal strip of compose categories, a
 * four-column grid of single audios and a bottom play-control bar with play/pause, history, timer
 * and save buttons. Tapping an audio downloads it through DownloadManager2 when no usable local
 * file exists, then plays it as a one-item compose with id 0. Picking a category loads a random or
 * following compose from the database, applies its saved volumes and plays it with that compose
 * id. Playback callbacks inherited from BasePlayerActivity copy the playing list into the grid
 * adapter, update the category selection and show the bar. Volume, timer and pause commands go to
 * the player as named commands, some with a Bundle.
 */
package com.zentaro.sleep.first.ui

import app.ui.audio.AudioListAdapter
import adapter.CategoryAdapter
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.AudioObserver
import base.ListObserver
import base.OpenChannelListener
import base.OpenNotificationListener
import app.ui.handlers.PlayControlAnimatorListener
import base.ResultObserver
import app.ui.handlers.loadLastPlayHistory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tencent.bugly.crashreport.CrashReport
import com.zentaro.base.view.RecyclerGridDecoration
import app.injection.BasePlayerActivity
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.bean.vo.TimerVO
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import com.zentaro.sleep.first.ui.model.MainViewModel
import player.dialog.PlayHistoryDialog
import player.dialog.SaveAudioDialog
import player.dialog.TimerFragment
import download.DownloadManager2
import util.Md5Util
import kotlinx.coroutines.launch
import app.playback.PlaybackConnection
import app.playback.sendCommand
import app.policy.PolicyDialogFragment
import util.ActivityUtils
import java.text.SimpleDateFormat
import java.util.TimeZone

class MainActivity : BasePlayerActivity() {

    /**
     * Owns the LiveData requests and results this screen observes, and the repository whose DAOs
     * are queried directly in coroutines below.
     */
    internal val mainViewModel: MainViewModel by viewModels()

    //父容器
    private lateinit var rlContent: RelativeLayout
    internal lateinit var llLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Guards showPlayControl and hidePlayControl so each fade runs only when the bar actually
     * changes state.
     */
    private var playControlVisible = false
    internal lateinit var rlPlayControlLayout: RelativeLayout
    internal lateinit var tvPlayTitle: TextView
    private lateinit var ivPlayPause: ImageView
    private lateinit var ivPlayTimer: ImageView
    private lateinit var tvPlayTimer: TextView
    internal lateinit var ivSaveAudio:ImageView

    //adapter数据适配器
    internal lateinit var typeRecyclerView: RecyclerView
    internal lateinit var progressBar: ProgressBar
    internal lateinit var adapter: AudioListAdapter
    internal lateinit var categoryAdapter: CategoryAdapter

    /**
     * Its callbacks touch categoryAdapter and adapter, which are lateinit and assigned only in
     * initView. Downloads must therefore start after initView, which holds here because they start
     * only from the grid's click listener. The status written at each stage (1 on start, 2 on
     * progress, 4 on completion) is what the click handler reads later.
     */
    private val downloadManager = DownloadManager2(object : DownloadManager2.DownloadListener {
        override fun onStart(audioVO: DBDownloadAudioVO) {
            Log.d("aaa", "开始下载")
            audioVO.status = 1
            mainViewModel.updateDownload(audioVO)
        }

        override fun onProgress(audioVO: DBDownloadAudioVO) {
            Log.d("aaa", "下载进行中=======" + audioVO.audioId + "==========" + audioVO.completeSize)
            audioVO.status = 2
            mainViewModel.updateDownload(audioVO)
        }

        // A failed download removes its record, so the next tap on that audio finds no record and
        // starts a fresh download.
        override fun onError(audioVO: DBDownloadAudioVO) {
            Log.d("aaa", "下载错误")
            mainViewModel.deleteDownload(audioVO)
        }

        // Once the file is complete it plays at once as a single-audio compose (id 0), so any
        // category highlight is cleared first.
        override fun onComplete(audioVO: DBDownloadAudioVO) {
            Log.d("aaa", "下载完成")
            audioVO.status = 4
            mainViewModel.updateDownload(audioVO)
            //取消分类选中
            categoryAdapter.selectedCategory = null
            categoryAdapter.notifyDataSetChanged()
            adapter.selectAudio(audioVO.audioId)
            adapter.notifyDataSetChanged()
            //自动开启播放
            val volume = adapter.volumeMap[audioVO.audioId]?.volume ?: 80
            val playAudioVO = PlayAudioVO(volume, audioVO.audioId.toString(), audioVO.audioTitle, audioVO.audioUrl)
            startPlay(ComposePlayAudioVO(0, arrayListOf(playAudioVO)),false)
        }
    })

    override fun initView() {
        //父容器背景颜色
        rlContent = findViewById(R.id.rl_content)
        llLayout = findViewById(R.id.ll_layout)
        //底部播放控制器
        rlPlayControlLayout = findViewById(R.id.rl_play_control_layout)
        //底部播放标题
        tvPlayTitle = findViewById(R.id.tv_play_title)
        //底部播放暂停按钮
        ivPlayPause = findViewById(R.id.iv_play_pause)
        ivPlayPause.setOnClickListener(this)
        //底部播放列表按钮
        findViewById<ImageView>(R.id.iv_play_list).setOnClickListener(this)
        //底部定时关闭窗口按钮
        findViewById<RelativeLayout>(R.id.rl_timer).setOnClickListener(this)
        ivPlayTimer = findViewById(R.id.iv_play_timer)
        tvPlayTimer = findViewById(R.id.tv_play_timer)
        //底部保存按钮
        ivSaveAudio = findViewById(R.id.iv_save_audio)
        // The tag picks what iv_save_audio opens in onClick: 1 opens the save dialog, and any
        // other Int opens the policy dialog.
        ivSaveAudio.tag = 1
        ivSaveAudio.setOnClickListener(this)

        //父元素背景
        rlContent.setBackgroundColor(Color.parseColor("#353982"))
        //分类栏顶部留出状态栏高度
        val rlCategory: RelativeLayout = findViewById(R.id.rl_category)
        val layoutParams: LinearLayout.LayoutParams = rlCategory.layoutParams as LinearLayout.LayoutParams
        // The top margin is 10dp plus the system status bar height, taken from the platform's
        // status_bar_height dimen, so the category row sits below the status bar.
        val statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
        layoutParams.topMargin = ActivityUtils.dp2px(this,10f) + statusBarHeight

        //分类列表
        typeRecyclerView = findViewById(R.id.recycler_type_view)
        //分类加载进度
        progressBar = findViewById(R.id.progressBar)

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        typeRecyclerView.layoutManager = linearLayoutManager
        val itemSpace = ActivityUtils.dp2px(this,20f)
        // A transparent drawable 20dp wide and 0 high, so the decoration adds only horizontal
        // spacing between category items.
        val categoryDecoration = RecyclerGridDecoration(this,object : ColorDrawable(Color.TRANSPARENT) {

            override fun getIntrinsicWidth(): Int {
                return itemSpace
            }

            override fun getIntrinsicHeight(): Int {
                return 0
            }
        })
        typeRecyclerView.addItemDecoration(categoryDecoration)
        typeRecyclerView.adapter = CategoryAdapter()

        recyclerView = findViewById(R.id.recycler_view)
        //只显示垂直的间隔
        // Width 0 and height 40dp give audio rows a vertical gap only, with no gap between
        // columns.
        val audioDecoration = RecyclerGridDecoration(this,object : ColorDrawable(Color.TRANSPARENT) {
            override fun getIntrinsicWidth(): Int {
                return 0
            }

            override fun getIntrinsicHeight(): Int {
                return ActivityUtils.dp2px(this@MainActivity,40f)
            }
        })
        recyclerView.addItemDecoration(audioDecoration)
        // Four audios per row, spaced vertically by the decoration above.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        adapter = AudioListAdapter()
        adapter.itemClickListener = object : AudioListAdapter.ItemClickListener {
            override fun click(audioVO: DBAudioVO) {
                Log.d("aaa", "点击白噪音====" + audioVO)
                lifecycleScope.launch {
                    // Checks the download record on every tap instead of caching it, so the branch
                    // always reflects the latest status written by the download listener.
                    val download = mainViewModel.repository.downloadAudioDao.getById(audioVO.audioId)
                    if (download != null) {
                        // Status 4 alone is not enough: the file is checked on disk, and a missing
                        // file only deletes the stale record without playing or downloading. Any
                        // status other than 4, 0 or 5, for example 1 or 2 while a download is
                        // running, matches no branch, so repeated taps do not start a second
                        // download.
                        if (download.status == 4) {
                            // The file name is the MD5 of the audio id plus ".zm" inside
                            // ActivityUtils.whitePath, so the path is the same for each audio id.
                            val audioFile = Md5Util.getFile(ActivityUtils.whitePath + Md5Util.getMd5Value(download.audioId.toString())+".zm")
                            if(!audioFile.exists()){
                                mainViewModel.deleteDownload(download)
                            }else{
                                //一键开启播放
                                categoryAdapter.selectedCategory = null
                                categoryAdapter.notifyDataSetChanged()
                                val volume = adapter.volumeMap[download.audioId]?.volume ?: 80
                                val playAudioVO = PlayAudioVO(volume, audioVO.audioId.toString(), audioVO.audioTitle, audioVO.audioUrl)
                                startPlay(ComposePlayAudioVO(0, arrayListOf(playAudioVO)),false)
                                adapter.selectAudio(audioVO.audioId)
                                adapter.notifyDataSetChanged()
                            }
                        }else if(download.status == 0 || download.status == 5){
                            Log.d("aaa", "白噪音音频异常需重新下载=====" + download)
                            // A new record is built with both numeric fields at 0 and the flag
                            // false, so the download starts again with no progress carried over
                            // from the old record.
                            val downloadAudioVO = DBDownloadAudioVO(
                                audioVO.audioId,
                                audioVO.audioTitle,
                                audioVO.audioUrl,
                                audioVO.audioSize,
                                0,
                                0,
                                false,
                                audioVO.createDate
                            )
                            downloadManager.startDownload(downloadAudioVO)
                        }
                    }else {
                        Log.d("aaa", "白噪音音频不存在需下载=====" + audioVO)
                        val downloadAudioVO = DBDownloadAudioVO(
                            audioVO.audioId,
                            audioVO.audioTitle,
                            audioVO.audioUrl,
                            audioVO.audioSize,
                            0,
                            0,
                            false,
                            audioVO.createDate
                        )
                        downloadManager.startDownload(downloadAudioVO)
                    }
                }
            }
        }
        adapter.volumeListener = object : AudioListAdapter.VolumeChangeListener {

            // Sent on every slider change, so the player can change volume live without anything
            // being saved.
            override fun onVolumeChange(volume: Int, audioId: Int) {
                Log.d("aaa", "白噪音音量调整=====volume====" + volume + "====audioId=====" + audioId)
                val bundle = Bundle()
                bundle.putInt("volume",volume)
                bundle.putInt("audioId",audioId)
                sendPlayCommand(bundle,"MUSIC_VOLUME_CHANGE")
            }

            // Runs when the slider is released. With single-audio play (composeId 0) the volume is
            // saved per audio and MUSIC_VOLUME_INIT is sent. With a compose (composeId above 0) it
            // is saved for that audio inside that compose. MUSIC_VOLUME_SAVE is sent in all cases,
            // even when nothing is playing and nothing was saved.
            override fun onVolumeChangeEnd(volume: Int, audioId: Int) {
                if(currentAudio != null && currentAudio!!.composeId == 0){// 当前为单个音频播放
                    val volumeVo = DBAudioVolumeVO(audioId,volume)
                    mainViewModel.saveVolume(volumeVo)
                    sendPlayCommand(null,"MUSIC_VOLUME_INIT")
                }else if(currentAudio != null && currentAudio!!.composeId > 0){//当前为组合播放
                    mainViewModel.saveComposeVolume(volume,audioId,currentAudio!!.composeId)
                }
                sendPlayCommand(null,"MUSIC_VOLUME_SAVE")
            }
        }
        recyclerView.adapter = adapter
        // Observer type and index pairs, such as ListObserver 0 and 1 and ResultObserver 0 to 2,
        // tell the shared observer classes which LiveData is reporting.
        mainViewModel.audioData.observe(this, ListObserver(this, 0))
        mainViewModel.downloadData.observe(this, ResultObserver(this, 0))

        categoryAdapter = CategoryAdapter()
        categoryAdapter.categoryListener = object : CategoryAdapter.CategoryListener {
            // Stops playback through the media connection rather than through sendPlayCommand.
            override fun stopCompose() {
                val connection = viewModel.connection
                connection.controls().sendCommand(null, "MUSIC_AUDIO_STOP")
            }

            override fun selectCategory(categoryVO: DBComposeCategoryVO) {
                Log.d("aaa", "开始选择了")
                lifecycleScope.launch {
                    // Picks a random compose from the category, and both database lookups stop
                    // with a toast if they return nothing.
                    val composeVO = mainViewModel.repository.composeDao.getRandom(categoryVO.categoryId)
                    if (composeVO == null) {
                        showToast("数据加载失败")
                        return@launch
                    }
                    Log.d("aaa", "获取随机的分类组合数据======$composeVO")
                    val playList = mainViewModel.repository.composeAudioDao.getAudiosForCompose(composeVO.composeId)
                    if (playList.isEmpty()) {
                        showToast("数据加载失败")
                        return@launch
                    }
                    Log.d("aaa", "组合播放列表=====$playList")
                    // Saved compose volumes override the defaults by matching audio ids. The play
                    // list stores ids as strings, so they are converted to Int before comparing.
                    // For example, a saved entry (audioId 7, volume 30) sets audioVolume to 30 on
                    // the play-list item whose id is "7", and items with no saved entry keep their
                    // volume.
                    val volumeList = mainViewModel.repository.composeVolumeDao.getVolumesForCompose(composeVO.composeId)
                    if (volumeList.isNotEmpty()) {
                        for (volumeVO in volumeList) {
                            for (playAudioVO in playList) {
                                if (volumeVO.audioId == playAudioVO.audioId.toInt()) {
                                    playAudioVO.audioVolume = volumeVO.audioVolume
                                }
                            }
                        }
                    }
                    startPlay(ComposePlayAudioVO(composeVO.composeId, playList.toMutableList()), true)
                }
            }

            // Steps from the compose that is playing now to the next one in the category. With
            // nothing loaded it falls back to a random compose. After that it runs the same load,
            // volume-override and play steps as selectCategory.
            override fun nextCompose(categoryVO: DBComposeCategoryVO) {
                lifecycleScope.launch {
                    val composeId: Int
                    if (currentAudio != null) {
                        // Uses currentAudio's composeId as the position even when that audio is a
                        // single audio with id 0, so what getNext returns then depends on the DAO.
                        val composeVO = mainViewModel.repository.composeDao.getNext(categoryVO.categoryId, currentAudio!!.composeId)
                        if (composeVO == null) {
                            showToast("数据加载失败")
                            return@launch
                        }
                        Log.d("aaa", "获取下一个分类组合数据======$composeVO")
                        composeId = composeVO.composeId
                    } else {
                        val composeVO = mainViewModel.repository.composeDao.getRandom(categoryVO.categoryId)
                        if (composeVO == null) {
                            showToast("数据加载失败")
                            return@launch
                        }
                        Log.d("aaa", "获取随机的分类组合数据======$composeVO")
                        composeId = composeVO.composeId
                    }
                    val playList = mainViewModel.repository.composeAudioDao.getAudiosForCompose(composeId)
                    if (playList.isEmpty()) {
                        showToast("数据加载失败")
                        return@launch
                    }
                    Log.d("aaa", "组合播放列表=====$playList")
                    val volumeList = mainViewModel.repository.composeVolumeDao.getVolumesForCompose(composeId)
                    if (volumeList.isNotEmpty()) {
                        for (volumeVO in volumeList) {
                            for (playAudioVO in playList) {
                                if (volumeVO.audioId == playAudioVO.audioId.toInt()) {
                                    playAudioVO.audioVolume = volumeVO.audioVolume
                                }
                            }
                        }
                    }
                    startPlay(ComposePlayAudioVO(composeId, playList.toMutableList()), true)
                }
            }
        }
        // Replaces the placeholder adapter set in the category setup above with the configured
        // categoryAdapter.
        typeRecyclerView.adapter = categoryAdapter
        mainViewModel.categoryData.observe(this, AudioObserver(this, 1))
        mainViewModel.volumeData.observe(this, ListObserver(this, 1))
        mainViewModel.channelData.observe(this, ResultObserver(this, 1))
        mainViewModel.updateData.observe(this, ResultObserver(this, 2))
    }

    override fun setTitle(): String? = null

    override fun showActionBar(): Boolean = false

    override fun getIntentData(bundle: Bundle?) {
    }

    override fun initData() {
        // Posting the requests triggers the view model loads whose results reach the observers
        // registered in initView, so initView must already have run.
        mainViewModel.volumeRequest.postValue(1)
        mainViewModel.downloadRequest.postValue(1)
        mainViewModel.audioRequest.postValue(-1)
        lifecycleScope.launch {
            val dbAudioCategoryVOs = mainViewModel.repository.composeCategoryDao.getAll()
            Log.d("aaa", "数据表分类数据======" + dbAudioCategoryVOs)
            // Categories already in the database are shown at once, and otherwise the progress bar
            // stays visible. categoryRequest is posted in both cases so the category data is
            // requested again.
            if (dbAudioCategoryVOs != null && dbAudioCategoryVOs.isNotEmpty()) {
                typeRecyclerView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                categoryAdapter.categories = dbAudioCategoryVOs
                categoryAdapter.notifyDataSetChanged()
            } else {
                typeRecyclerView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            mainViewModel.categoryRequest.postValue(1)
        }

        mainViewModel.repository.audioDao.observeAll().observe(this, AudioObserver(this, 0))

        //播放音频
        Log.d("aaa", "初始化播放历史")
        lifecycleScope.launch { loadLastPlayHistory(this@MainActivity) }

        // Any exception from the metadata lookup is swallowed. Only the five listed channel names
        // post a channelRequest, each with its own code from 1 to 5, and any other value posts
        // nothing.
        var channel: String? = ""
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            channel = appInfo.metaData.getString("UMENG_CHANNEL")
        } catch (e: Exception) { }
        Log.d("aaa", "channel======$channel")
        when(channel){
            "huawei"-> mainViewModel.channelRequest.postValue(1)
            "oppo"-> mainViewModel.channelRequest.postValue(2)
            "vivo" -> mainViewModel.channelRequest.postValue(3)
            "xiaomi" -> mainViewModel.channelRequest.postValue(4)
            "yingyongbao" -> mainViewModel.channelRequest.postValue(5)
        }
        //检查更新
        mainViewModel.updateRequest.postValue(1)
    }

    /**
     * Only the button icon changes here. The bar's visibility and the grid's playing state stay as
     * they were.
     */
    override fun onPlayNone() {
        super.onPlayNone()
        ivPlayPause.setImageResource(R.mipmap.play_control_play)
    }

    /**
     * Paused, so the button shows the resume icon. onPlayData switches it to
     * the stop icon.
     */
    override fun onPlayPaused(compose: ComposePlayAudioVO, totalTime: Long, extras: Bundle?) {
        super.onPlayPaused(compose, totalTime, extras)
        // Both playing collections are cleared before being refilled so audios from the previous
        // compose drop out of the grid's playing state.
        adapter.playingAudios.clear()
        adapter.playingIds.clear()
        compose.playList.forEach {
            adapter.playingAudios[it.audioId.toInt()] = it
            adapter.playingIds.add(it.audioId)
        }
        adapter.notifyDataSetChanged()
        //显示底部控制器
        showPlayControl()
        tvPlayTitle.text = compose.audioTitles
        ivPlayPause.setImageResource(R.mipmap.play_control_play)
    }

    /**
     * Clears the playing ids and the category highlight, so neither the grid nor the category
     * strip marks anything after a stop.
     */
    override fun onPlayStopped(compose: ComposePlayAudioVO?) {
        super.onPlayStopped(compose)
        adapter.playingIds.clear()
        adapter.notifyDataSetChanged()
        categoryAdapter.selectedCategory = null
        categoryAdapter.notifyDataSetChanged()
        ivPlayPause.setImageResource(R.mipmap.play_control_play)
    }

    /**
     * Rebuilds the grid's playing state the same way onPlayPaused does, but shows the pause icon
     * because playback is running.
     */
    override fun onPlayData(compose: ComposePlayAudioVO, totalTime: Long, extras: Bundle?) {
        super.onPlayData(compose, totalTime, extras)
        Log.d("aaa", "播放中的数据=====${compose}")
        adapter.playingAudios.clear()
        adapter.playingIds.clear()
        compose.playList.forEach {
            adapter.playingAudios[it.audioId.toInt()] = it
            adapter.playingIds.add(it.audioId)
        }
        adapter.notifyDataSetChanged()
        // A compose id of 0 means single-audio playback, so no category should stay highlighted.
        // For a compose, the highlight is left as the category adapter set it.
        if(compose.composeId == 0){
            categoryAdapter.selectedCategory = null
            categoryAdapter.notifyDataSetChanged()
        }
        //显示底部控制器
        showPlayControl()
        tvPlayTitle.text = compose.audioTitles
        ivPlayPause.setImageResource(R.mipmap.play_control_pause)
        Log.d("aaa", "改变图标")
    }

    /**
     * Posting downloadRequest again reloads the download list, so the grid sees status changes
     * written by the download listener.
     */
    override fun onDownloadDataUpdated() {
        Log.d("aaa", "通知下载数据更新")
        mainViewModel.downloadRequest.postValue(1)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.iv_play_pause ->  {
                // Uses the cached playbackState to pick a branch, then checks the connection's
                // current state before sending a command. While buffering, the first branch is
                // taken but no pause is sent because the live state is not PLAYING.
                val stateCompat = playbackState
                val isPlaying = stateCompat?.state == PlaybackStateCompat.STATE_BUFFERING || stateCompat?.state == PlaybackStateCompat.STATE_PLAYING
                if(isPlaying){
                    val connection = viewModel.connection
                    connection.controls()
                    val currentState = connection.playbackState.value
                    //暂停播放
                    if (currentState != null && currentState.state == PlaybackStateCompat.STATE_PLAYING) {
                        connection.controls().sendCommand(null, "MUSIC_AUDIO_PAUSE")
                    }
                }else if(stateCompat != null && stateCompat.state == PlaybackStateCompat.STATE_PAUSED){
                    val connection = viewModel.connection
                    connection.controls()
                    val currentState = connection.playbackState.value
                    //重新开始播放
                    if (currentState != null && currentState.state == PlaybackStateCompat.STATE_PAUSED) {
                        connection.controls().sendCommand(null, "MUSIC_AUDIO_PLAY")
                    }
                }else{
                    // Reached when the state is null or anything other than playing, buffering or
                    // paused. The latest history entry is replayed as a compose with id 0, and
                    // with no history the bar is hidden again.
                    lifecycleScope.launch {
                        val dbLastPlayHistoryVO = mainViewModel.repository.dbPlayHistoryDao.getLatest()
                        if(dbLastPlayHistoryVO != null){
                            val lastCompose = ComposePlayAudioVO(
                                0,dbLastPlayHistoryVO.audioId,dbLastPlayHistoryVO.audioTitle,
                                dbLastPlayHistoryVO.audioList.toMutableList(),true
                            )
                            startPlay(lastCompose, true)
                        }else{
                            showToast("没有收听历史")
                            hidePlayControl()
                        }
                    }
                }
            }
            R.id.iv_play_list -> { //显示底部弹窗，播放历史
                val dialog = PlayHistoryDialog()
                dialog.configure()
                dialog.show(supportFragmentManager, "PlayHistoryListDialog")
            }

            R.id.rl_timer -> {
                val stateCompat = playbackState
                // Refuses only for NONE, STOPPED and ERROR. A null state makes all three
                // comparisons false, so the timer dialog still opens.
                if(stateCompat?.state == PlaybackStateCompat.STATE_NONE || stateCompat?.state == PlaybackStateCompat.STATE_STOPPED || stateCompat?.state == PlaybackStateCompat.STATE_ERROR){
                    showToast("暂无助眠音播放")
                    return
                }
                val timerDialog = TimerFragment()
                timerDialog.listener = object : TimerFragment.Listener {
                    override fun onTimerSelected(timerVO: TimerVO) {
                        timerDialog.dismiss()
                        // Timer type 1 cancels. Any other type starts a timer with timerVO.time
                        // put in the Bundle under "timer".
                        if (timerVO.type == 1) { //取消定时
                            sendPlayCommand(null,"MUSIC_TIMER_STOP")
                            showToast("取消定时")
                        } else {
                            val bundle = Bundle()
                            bundle.putInt("timer",timerVO.time)
                            sendPlayCommand(bundle,"MUSIC_TIMER_START")
                            showToast("开启定时")
                        }
                    }
                }
                timerDialog.configure()
                timerDialog.show(supportFragmentManager, "TimerDialog")
            }
            R.id.iv_save_audio ->{
                // A tag that is missing or not an Int counts as 1, so the save dialog is the
                // default action.
                if ((ivSaveAudio.tag as? Int ?: 1) == 1) {// 保存当前播放
                    val stateCompat = playbackState
                    if(stateCompat?.state == PlaybackStateCompat.STATE_NONE || stateCompat?.state == PlaybackStateCompat.STATE_STOPPED || stateCompat?.state == PlaybackStateCompat.STATE_ERROR){
                        showToast("暂无助眠音播放")
                        return
                    }
                    // The dialog receives the current audio as a Parcelable argument, so it
                    // must be non-null here.
                    if (currentAudio == null) {
                        showToast("暂无助眠音播放")
                        return
                    }
                    val saveDialog = SaveAudioDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("playVO", currentAudio)
                    saveDialog.arguments = bundle
                    saveDialog.configure()
                    saveDialog.show(supportFragmentManager, "SaveAudioDialog")
                } else {//设置弹窗
                    val settingDialog = PolicyDialogFragment()
                    settingDialog.configure()
                    settingDialog.show(supportFragmentManager, "SettingDialog")
                }
            }
        }
    }

    /**
     * The timer value is in seconds and is turned into milliseconds, then formatted as a time of
     * day in GMT so no local offset is added. For example, 125 gives 125000 ms, which is under an
     * hour, so it shows "02:05". 3725 gives 3725000 ms, which is at least 3600000, so it shows
     * "01:02:05".
     */
    override fun onTimerTick(timer: Int) {
        super.onTimerTick(timer)
        ivPlayTimer.visibility = View.GONE
        tvPlayTimer.visibility = View.VISIBLE
        val time = timer*1000
        val format = if (time >= 1000 * 60 * 60) "HH:mm:ss" else "mm:ss"
        val simpleDateFormat = SimpleDateFormat(format)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
        tvPlayTimer.text = simpleDateFormat.format(time)
    }

    /**
     * Puts the timer icon back in place of the countdown text.
     */
    override fun onTimerReset() {
        super.onTimerReset()
        ivPlayTimer.visibility = View.VISIBLE
        tvPlayTimer.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //检查通知权限
        var isNotificationEnabled = false
        // If the notification check throws, notifications are treated as disabled and the prompt
        // is shown.
        try {
            isNotificationEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("aaa", "通知状态=====$isNotificationEnabled")
        if (!isNotificationEnabled) {
            Log.d("aaa", "请打开允许通知")
            val builder = MaterialAlertDialogBuilder(this, R.style.CustomMaterialAlertDialog)
            builder.setTitle("温馨提示")
            builder.setMessage("为了能持续播放助眠音频，建议开启通知栏播放")
            builder.setNegativeButton("取消", null)
            builder.setPositiveButton("确定", OpenNotificationListener(this))
            builder.create().show()
        } else {
            // Even with notifications enabled, the player's own channel can be set to
            // IMPORTANCE_NONE on Android O and later. In that case the prompt hands that channel
            // to OpenChannelListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = getSystemService(NotificationManager::class.java)
                val channel: NotificationChannel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.getNotificationChannel("com.zentaro.sleep.first.MUSIC_CHANNEL_ID") else null
                Log.d("aaa", "importance=====${channel?.importance}")
                if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    val builder = MaterialAlertDialogBuilder(this, R.style.CustomMaterialAlertDialog)
                    builder.setTitle("温馨提示")
                    builder.setMessage("为了能持续播放助眠音频，建议开启通知栏播放")
                    builder.setNegativeButton("取消", null)
                    builder.setPositiveButton("确定", OpenChannelListener(this, channel))
                    builder.create().show()
                }
            }
        }
        //崩溃上报
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        )
    }

    /**
     * Unregisters the controller callback and disconnects the browser before clearing the shared
     * PlaybackConnection instance, only when an instance exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("aaa", "onDestroy")
        val connection = PlaybackConnection.instance
        if (connection != null) {
            connection.mediaController.unregisterCallback(connection.controllerCallback)
            PlaybackConnection.instance?.browser?.disconnect()
            PlaybackConnection.instance = null
        }
    }

    //显示播放控制器
    internal fun showPlayControl() {
        Log.d("aaa", "播放控制器显示")
        //如果已经显示，不需要重复显示
        if (playControlVisible) {
            return
        }
        playControlVisible = true
        //设置听音乐容器显示
        val objectAnimator = ObjectAnimator.ofFloat(rlPlayControlLayout, "alpha", 0f, 1f)
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The bar is made visible when the fade begins. Its alpha starts at 0, so it fades
                // in rather than appearing all at once.
                rlPlayControlLayout.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                //底部广播控制器占位
                val layoutParams = llLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = ActivityUtils.dp2px(mActivity,70f)
                llLayout.layoutParams = layoutParams
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        objectAnimator.duration = 1000
        objectAnimator.start()
    }

    //隐藏播放控制器
    internal fun hidePlayControl() {
        Log.d("aaa", "播放控制器隐藏")
        // Does nothing when the bar is already hidden. Any layout change after the fade is left to
        // PlayControlAnimatorListener.
        if (playControlVisible) {
            playControlVisible = false
            val objectAnimator = ObjectAnimator.ofFloat(rlPlayControlLayout, "alpha", 1f, 0f)
            objectAnimator.addListener(PlayControlAnimatorListener(this))
            objectAnimator.duration = 1000
            objectAnimator.start()
        }
    }

}
