/*
 * Tracks one audio download: id and title are fixed, while URL, sizes, status, update flag and
 * insert time change in place.
 */
package com.zentaro.sleep.first.db.vo

import androidx.annotation.Keep

@Keep
data class DBDownloadAudioVO (
    val audioId : Int,
    val audioTitle : String,
    var audioUrl : String,
    var audioSize : Int,
    var status : Int,
    var completeSize : Int,
    var isUpdate : Boolean,
    var insertDate : Long
)
