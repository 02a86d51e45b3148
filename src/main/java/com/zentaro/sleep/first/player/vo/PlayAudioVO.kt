/*
 * Parcelable description of one track: id, title, url and a mutable volume. It is written as three
 * strings followed by an int, and Creator reads them back in the same order. ComposePlayAudioVO
 * writes these blocks inline inside its own parcel.
 */
package com.zentaro.sleep.first.player.vo

import android.os.Parcel
import android.os.Parcelable

/**
@Description: 播放音频的VO
 */

 data class PlayAudioVO(
     val audioId: String,
     val audioTitle: String,
     val audioUrl: String,
     var audioVolume: Int,
) : Parcelable {

    // Volume first, the order the compose play list and the sound tiles build it in.
    constructor(audioVolume: Int, audioId: String, audioTitle: String, audioUrl: String) :
            this(audioId, audioTitle, audioUrl, audioVolume)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(audioId)
            writeString(audioTitle)
            writeString(audioUrl)
            // Volume goes last, and the reader must read it last too.
            writeInt(audioVolume)
        }

    }

    override fun describeContents(): Int {
        return 0
    }


    class Creator : Parcelable.Creator<PlayAudioVO> {
        /**
         * The non-null asserts throw if a string comes back null; writeToParcel only writes the
         * non-null fields of this class.
         */
        override fun createFromParcel(parcel: Parcel): PlayAudioVO {
            return PlayAudioVO(
                parcel.readString()!!, //audioId
                parcel.readString()!!, //audioTitle
                parcel.readString()!!, //audioUrl
                parcel.readInt() //volume
            )
        }

        override fun newArray(size: Int): Array<PlayAudioVO?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Static field required by the parcel machinery; ComposePlayAudioVO also calls it directly
         * for each track.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PlayAudioVO> = Creator()
    }

}
