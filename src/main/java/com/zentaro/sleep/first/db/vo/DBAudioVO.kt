/*
 * Immutable record of an audio item's id, title, URL, size and creation time.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBAudioVO (
    val audioId : Int,
    val audioTitle : String,
    val audioUrl : String,
    val audioSize : Int,
    val createDate : Long
)
