package com.renvarex.wukong.thirdpush

import android.app.NotificationManager
import android.content.Context
import com.renvarex.wukong.WuKongApplication

/**
 * Notifications posted for chat messages. Each conversation's notification id is its chat id's
 * hashCode, so one conversation's notification can be cleared on its own.
 */
class MessageNotification private constructor() {

    private val notificationManager: NotificationManager
        get() = WuKongApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun cancel(id: Int) {
        notificationManager.cancel(id)
    }

    companion object {
        private val notification by lazy { MessageNotification() }

        @JvmStatic
        fun getInstance(): MessageNotification = notification
    }
}
