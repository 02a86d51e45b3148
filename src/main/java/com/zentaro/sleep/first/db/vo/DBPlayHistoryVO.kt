/*
 * Holds a play-history entry whose audioId is a String, saveName may be null, and the PlayAudioVO
 * list cannot be reassigned.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep
import com.zentaro.sleep.first.player.vo.PlayAudioVO

@Keep
data class DBPlayHistoryVO (
    val id : Int,
    var audioId : String,
    var audioTitle : String,
    val audioWhiteNoiseMD5 : String,
    var saveName : String?,
    val audioList: List<PlayAudioVO>,
    var insertDate : Long
)
