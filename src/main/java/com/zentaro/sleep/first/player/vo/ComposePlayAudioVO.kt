/*
 * Parcelable bundle for a composed sound mix: an id, optional id and title strings, the track list
 * and a playing flag. writeToParcel writes the fields in a fixed order, with the list as a count
 * followed by each PlayAudioVO's own fields. Creator reads them back in exactly that order and
 * hands each track to PlayAudioVO.CREATOR.
 */
package com.zentaro.sleep.first.player.vo

import android.os.Parcel
import android.os.Parcelable

/**
@Description: 播放类的包装
 */

data class ComposePlayAudioVO(
    var composeId: Int,
    var audioIds: String?,
    var audioTitles: String?,
    var playList: MutableList<PlayAudioVO>,
    var isPlay: Boolean
) : Parcelable {

    //没有音频Ids和音频标题时使用
    constructor(composeId: Int, playList: MutableList<PlayAudioVO>) : this(
        composeId,
        null,
        null,
        playList,
        false
    )

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(composeId)
            writeString(audioIds)
            writeString(audioTitles)
            // The count tells the reader how many track blocks follow; two tracks write 2, then
            // two blocks, then the isPlay int.
            writeInt(playList.size)
            playList.forEach { it.writeToParcel(parcel, flags) }
            // Parcel has no boolean write here, so true is stored as 1 and false as 0.
            writeInt(if (isPlay) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<ComposePlayAudioVO> {
        override fun createFromParcel(parcel: Parcel): ComposePlayAudioVO {
            //读取数据顺序和写入的数据顺序一致
            val composeId = parcel.readInt()
            val audioIds = parcel.readString()
            val audioTitles = parcel.readString()
            val size = parcel.readInt()
            // Presized to the count read, which gives a new mutable list independent of the
            // writer's.
            val playList = ArrayList<PlayAudioVO>(size)
            (0 until size).forEach{
                val playAudioVO = PlayAudioVO.CREATOR.createFromParcel(parcel)
                playList.add(playAudioVO)
            }

            // Any non-zero value reads back as true.
            val isPlay = parcel.readInt() != 0

            return ComposePlayAudioVO(composeId,audioIds,audioTitles,playList,isPlay)
        }

        override fun newArray(size: Int): Array<ComposePlayAudioVO?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComposePlayAudioVO> = Creator()
    }
}
