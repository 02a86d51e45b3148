/*
 * Has the same four fields as DBComposeAudioVO but is a separate type, so values of one never
 * equal the other.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBComposeAudioVolumeVO (
    val id : Int,
    val audioId : Int,
    val audioVolume : Int,
    val composeId : Int
)
