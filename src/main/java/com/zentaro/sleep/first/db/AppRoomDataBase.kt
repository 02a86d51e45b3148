/*
 * Abstract RoomDatabase declaring eight abstract DAO getters, covering audio, compose entries,
 * compose categories, compose audio, downloads, play history and two volume kinds; callers reach
 * each table group through them.
 */
package com.zentaro.sleep.first.db

import androidx.room.RoomDatabase
import app.sleep.dao.AudioDao
import app.sleep.dao.AudioVolumeDao
import app.sleep.dao.ComposeAudioDao
import app.sleep.dao.ComposeCategoryDao
import app.sleep.dao.ComposeVolumeDao
import app.sleep.dao.DownloadAudioDao
import app.sleep.dao.PlayHistoryDao
import app.sleep.dao.ComposeDao

abstract class AppRoomDataBase : RoomDatabase() {
    /**
     * Volume settings have separate DAOs for single audio and compose entries.
     */
    abstract fun audioVolumeDao(): AudioVolumeDao
    abstract fun composeVolumeDao(): ComposeVolumeDao
    abstract fun audioDao(): AudioDao
    abstract fun composeAudioDao(): ComposeAudioDao
    abstract fun composeCategoryDao(): ComposeCategoryDao
    abstract fun composeDao(): ComposeDao
    abstract fun downloadAudioDao(): DownloadAudioDao
    abstract fun playHistoryDao(): PlayHistoryDao
}
