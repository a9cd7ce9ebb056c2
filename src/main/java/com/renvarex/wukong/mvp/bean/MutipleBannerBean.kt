/*
 * Banner entry holding an image URL, a video URL and a viewType compared against IMAGE_TYPE or
 * VIDEO_TYPE, written to and rebuilt from a Parcel field by field.
 */
package com.renvarex.wukong.mvp.bean

import android.os.Parcel
import android.os.Parcelable

class MutipleBannerBean(
    var imageUrl: String = "",
    var videoUrl: String = "",
    var viewType: Int = 0
) : Parcelable {

    /**
     * Named CREATOR so Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<MutipleBannerBean> {
        /**
         * 图片
         */
        const val IMAGE_TYPE: Int = 0

        /**
         * 视频
         */
        const val VIDEO_TYPE: Int = 1

        override fun createFromParcel(parcel: Parcel): MutipleBannerBean {
            return MutipleBannerBean(parcel)
        }

        override fun newArray(size: Int): Array<MutipleBannerBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; a null string throws here because of
     * !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeInt(viewType)
    }

    override fun describeContents(): Int {
        return 0
    }
}
