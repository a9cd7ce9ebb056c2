/*
 * Turns VoicePlayer messages into state on the shared VoiceInfoBean and redraws the fragment's
 * voice card at position 1. An error clears preparing and playing and shows a toast. Completion
 * releases the player through stopVoice. Start clears preparing, sets playing and records
 * hasShowVoiceTip as true.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import app.media.VoicePlayer
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import com.renvarex.wukong.util.ToastHelper

@SuppressLint("HandlerLeak")
class VoicePlayHandler(
    private val bean: VoiceInfoBean,
    private val fragment: HomeMineFragment,
) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            VoicePlayer.MSG_ERROR -> {
                bean.preparing = false
                bean.is_playing = false
                fragment.refreshItem(1)
                ToastHelper.instance.showToast("")
            }
            VoicePlayer.MSG_COMPLETED -> fragment.stopVoice()
            VoicePlayer.MSG_STARTED -> {
                if (!fragment.hasShowVoiceTip) {
                    fragment.hasShowVoiceTip = true
                }
                bean.preparing = false
                bean.is_playing = true
                fragment.refreshItem(1)
            }
        }
    }
}
