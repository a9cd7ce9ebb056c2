/*
 * Holds share text, path and thumbnail fields, and lets Android pass them between components by
 * flattening them into a Parcel and back.
 */
package com.renvarex.wukong.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ShareInfoBean(
    var title: String = "",
    var desc: String = "",
    var path: String = "",
    var thumbUrl: String = "",
    var thumbId: Int = -1
) :
    Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other mixes up values.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(desc)
        writeString(path)
        writeString(thumbUrl)
        writeInt(thumbId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareInfoBean> = object : Parcelable.Creator<ShareInfoBean> {
            override fun createFromParcel(source: Parcel): ShareInfoBean = ShareInfoBean(source)
            override fun newArray(size: Int): Array<ShareInfoBean?> = arrayOfNulls(size)
        }
    }
}
