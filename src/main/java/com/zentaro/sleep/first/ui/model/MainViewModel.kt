/*
 * Gives the home screen its data as LiveData, each driven by its own request LiveData through
 * switchMap: posting to a request builds a fresh source and drops the old one. Server data comes
 * from MainSwitchMapper and ChannelSwitchMapper, where an index picks the call; downloads and
 * volumes are observed straight from their DAOs. Writes run in viewModelScope and stop if the view
 * model is cleared.
 */
package com.zentaro.sleep.first.ui.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.repository.SleepRepository
import app.viewmodel.ChannelSwitchMapper
import app.viewmodel.DeleteAudioContinuation
import app.viewmodel.InsertAudioContinuation
import app.viewmodel.MainSwitchMapper
import app.viewmodel.SaveComposeAudioVolumeContinuation
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppChannelResult
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import com.zentaro.sleep.first.bean.result.CategoryComposeResult
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import kotlinx.coroutines.launch

/**
 * 首页数据: posting a value to a request loads the matching data; the server's answers come through
 * the app/viewmodel mappers, the stored downloads and volumes from their DAOs.
 */
@Suppress("UNCHECKED_CAST")
class MainViewModel(val repository: SleepRepository) : ViewModel() {

    /**
     * Nothing loads until a value is posted to a request. The server requests pass that value to
     * their mapper, and the DAO observations ignore it.
     */
    val audioRequest = MutableLiveData<Int>()
    val downloadRequest = MutableLiveData<Int>()
    val volumeRequest = MutableLiveData<Int>()
    val categoryRequest = MutableLiveData<Int>()
    val channelRequest = MutableLiveData<Int>()
    val updateRequest = MutableLiveData<Int>()

    // 音频列表, fetched and stored in sleep_audio
    val audioData: LiveData<Resource<List<DBAudioVO>>> = audioRequest.switchMap {
        // Index 0 and index 1 of each mapper pick different calls, and each unchecked cast assumes
        // the result type that goes with its index.
        MainSwitchMapper(this, 0).apply(it) as LiveData<Resource<List<DBAudioVO>>>
    }

    val downloadData: LiveData<List<DBDownloadAudioVO>> = downloadRequest.switchMap {
        // The request value is unused; each post subscribes to the same DAO query again.
        repository.downloadAudioDao.observeAll()
    }

    val volumeData: LiveData<List<DBAudioVolumeVO>> = volumeRequest.switchMap {
        repository.audioVolumeDao.observeAll()
    }

    // 分类、混合和混合音频, refreshed from the server
    val categoryData: LiveData<Resource<CategoryComposeResult>> = categoryRequest.switchMap {
        ChannelSwitchMapper(this, 0).apply(it) as LiveData<Resource<CategoryComposeResult>>
    }

    // 渠道配置 of channel 1-5
    val channelData: LiveData<Resource<AppChannelResult>> = channelRequest.switchMap {
        ChannelSwitchMapper(this, 1).apply(it) as LiveData<Resource<AppChannelResult>>
    }

    // 版本更新: the server's newest version
    val updateData: LiveData<Resource<AppUpdateResult>> = updateRequest.switchMap {
        MainSwitchMapper(this, 1).apply(it) as LiveData<Resource<AppUpdateResult>>
    }

    fun updateDownload(audio: DBDownloadAudioVO) {
        // Returns at once, so the caller is not told when the insert finishes.
        viewModelScope.launch { InsertAudioContinuation(this@MainViewModel, audio).insert() }
    }

    fun deleteDownload(audio: DBDownloadAudioVO) {
        viewModelScope.launch { DeleteAudioContinuation(this@MainViewModel, audio).delete() }
    }

    fun saveVolume(volume: DBAudioVolumeVO) {
        viewModelScope.launch { repository.audioVolumeDao.insert(volume) }
    }

    fun saveComposeVolume(volume: Int, audioId: Int, composeId: Int) {
        // The continuation takes composeId, audioId, volume, which is a different order from this
        // method's parameters.
        viewModelScope.launch { SaveComposeAudioVolumeContinuation(this@MainViewModel, composeId, audioId, volume).save() }
    }
}
