package com.zentaro.sleep.first.player.model

import androidx.lifecycle.ViewModel
import app.usecase.PlayHistoryUseCase
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO

/**
 * Passes the save dialog's lookups and writes on to the repository. It has no state of its own.
 */
class SaveAudioViewModel constructor(val repository: PlayHistoryUseCase) : ViewModel() {

    /**
     * 按白噪音标识查询已保存的数据
     */
    suspend fun findByMd5Tag(md5Tag: String): DBPlayHistoryVO? = repository.findByMd5Tag(md5Tag)

    /**
     * 保存或更新播放历史
     */
    suspend fun saveHistory(vo: DBPlayHistoryVO) = repository.saveHistory(vo)
}
