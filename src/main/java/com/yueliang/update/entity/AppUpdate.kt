/*
 * Carries one update offer as a Parcelable so it can pass through a fragment's arguments Bundle.
 */
package com.yueliang.update.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 更新信息，由 UpdateDialogFragment 的参数 "data" 传入
 */
class AppUpdate(
    // 1 = 强制更新（不显示取消）
    var forceUpdate: Int = 0,
    var updateContent: String? = null,
    // 下载位置（getExternalFilesDir 的类型），为空则用 Download
    var downloadDir: String? = null,
    // APK 的 md5，为空则不校验
    var md5: String? = null,
    var downloadUrl: String? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them (forceUpdate, updateContent,
     * downloadDir, md5, downloadUrl); changing one order without the other scrambles the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(forceUpdate)
        dest.writeString(updateContent)
        dest.writeString(downloadDir)
        dest.writeString(md5)
        dest.writeString(downloadUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * It is a companion named CREATOR because Parcelable needs a static CREATOR field to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<AppUpdate> {
        override fun createFromParcel(parcel: Parcel): AppUpdate = AppUpdate(parcel)

        override fun newArray(size: Int): Array<AppUpdate?> = arrayOfNulls(size)
    }
}
