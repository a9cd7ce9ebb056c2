/*
 * Wraps a dialog around any layout inflated from the given resource and offers helpers that find
 * views by id to set text, images and click listeners. Each helper looks the view up again through
 * getView, and the aliases only forward to the two main setters.
 */
package com.renvarex.wukong.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renvarex.wukong.R

class CommonDialog(context: Context, layoutResId: Int) : Dialog(context, R.style.mdialog_theme) {

    private val contentView: View

    init {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null)
        setContentView(contentView)
        setCancelable(true)
    }

    /**
     * 获取View
     *
     * @param id
     * @return View
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T = contentView.findViewById<View>(id) as T

    fun setOnClick(id: Int, listener: View.OnClickListener) {
        getView<View>(id).setOnClickListener(listener)
    }

    fun setText2(id: Int, msg: CharSequence) {
        getView<TextView>(id).text = msg
    }

    fun setViewText(id: Int, msg: CharSequence) = setText2(id, msg)

    /**
     * A null message clears the text by passing an empty string.
     */
    fun setText(id: Int, msg: CharSequence?) = setText2(id, msg ?: "")

    fun setViewClick(id: Int, listener: View.OnClickListener) = setOnClick(id, listener)

    fun findView(id: Int): View = getView(id)

    fun setImageRes(id: Int,resId:Int){
        getView<ImageView>(id).setImageResource(resId)
    }

    /**
     * Runs after the primary constructor, so this value replaces the cancelable true set in init.
     */
    constructor(context: Context, layoutResId: Int, cancelable: Boolean) : this(context, layoutResId) {
        setCancelable(cancelable)
    }
}
