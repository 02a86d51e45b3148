/*
 * Exposes recent play history as LiveData taken straight from the use case's DAO and runs deletes
 * on viewModelScope. The deletes return nothing, so callers see changes only through what
 * playHistoryList emits.
 */
package com.zentaro.sleep.first.player.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import app.usecase.PlayHistoryUseCase
import kotlinx.coroutines.launch

/**
@Description: 播放历史
 */

class PlayHistoryListViewModel  constructor(val historyRepository: PlayHistoryUseCase) : ViewModel() {
    /**
     * Obtained once when the ViewModel is constructed and shared by every observer.
     */
    val playHistoryList: LiveData<List<DBPlayHistoryVO>> = historyRepository.dao.getRecentLive()

    /**
     * 删除一条播放历史
     */
    fun deleteHistory(vo: DBPlayHistoryVO) {
        viewModelScope.launch { historyRepository.deleteHistory(vo) }
    }

    /**
     * 删除全部播放历史
     */
    fun deleteData() {
        viewModelScope.launch { historyRepository.deleteAll() }
    }

}
