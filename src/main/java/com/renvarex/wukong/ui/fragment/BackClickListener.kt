/*
 * Forwards a view click to the welcome activity's back() so that activity handles back navigation.
 */
package com.renvarex.wukong.ui.fragment

import android.view.View

import com.renvarex.wukong.ui.activity.WelComeTagActivity

internal class BackClickListener(private val activity: WelComeTagActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.back()
    }
}
