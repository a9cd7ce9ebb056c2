/*
 * A full-screen tip whose confirm button closes it. Every close, by any path, goes through the
 * overridden dismiss, which runs onConfirm, clears unread conversation counts and notifies the
 * server before closing.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.renvarex.wukong.R
import com.renvarex.wukong.net.RetrofitManager
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import app.rx2.SchedulerUtils

class IMTipPopupView(context: Context) : FullScreenPopupView(context) {

    private val viewCache = mutableMapOf<Int, View>()

    private fun <T : View> findViewCached(id: Int): T? {
        return (viewCache[id] ?: findViewById<T>(id)?.apply { viewCache[id] = this }) as T
    }

    /**
     * Must be assigned before any dismiss, because dismiss invokes it unconditionally.
     */
    lateinit var onConfirm : () -> Unit

    override fun onCreate() {
        super.onCreate()
        findViewCached<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            this.dismiss()
        }
    }

    override fun dismiss() {
        onConfirm.invoke()
        ConversationManagerKit.getInstance().clearUnRead()
        // Sent with an empty body. The response and any error are ignored, so closing does not
        // wait for the request.
        RetrofitManager.service.imTipConfirm(HashMap())
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ response ->

            }, { e ->

            })
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_im_tip
    }
}
