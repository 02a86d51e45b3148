/*
 * Immutable record linking an audio id and its volume to a compose id.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBComposeAudioVO (
    val id : Int,
    val audioId : Int,
    val audioVolume : Int,
    val composeId : Int
)
