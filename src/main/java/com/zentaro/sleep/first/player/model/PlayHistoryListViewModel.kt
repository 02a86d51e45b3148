package com.zentaro.sleep.first.player.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import repository.PlayHistoryRepository

/**
@Description: 播放历史
 */

class PlayHistoryListViewModel  constructor(val historyRepository: PlayHistoryRepository) : ViewModel() {
    /**
     * Comes straight from the DAO, so observers get the current history and every later change.
     */
    val playHistoryList: LiveData<List<DBPlayHistoryVO>> = historyRepository.dao.observeAll()

}
