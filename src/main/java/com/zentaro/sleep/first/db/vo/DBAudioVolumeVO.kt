/*
 * Pairs an audio id with a volume that can be changed after construction.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBAudioVolumeVO (
    val audioId : Int,
    var volume : Int
)
