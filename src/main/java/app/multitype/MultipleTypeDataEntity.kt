/*
 * Holds one display row for a multi-type list: title, info text, an optional button with its text,
 * an image and an optional embedded view.
 */
package app.multitype

import android.graphics.drawable.Drawable
import android.view.View

/**
 * 多item的展示类
 */
data class MultipleTypeDataEntity(
    val title: String,
    var info: String,
    var isShowBt: Boolean,
    var photoDrawable: Drawable?,
    var btText: String,
    var contentView: View? = null
) {

    fun setImage(drawable: Drawable?) { photoDrawable = drawable }

    override fun toString(): String {
        return "WkMultipleTypeDataEntity(title=$title, info=$info, isShowBt=$isShowBt, photoDrawable=$photoDrawable, btText=$btText, contentView=$contentView)"
    }
}
