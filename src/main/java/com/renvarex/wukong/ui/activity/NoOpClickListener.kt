/*
 * Click listener object that ignores every click it receives.
 */
package com.renvarex.wukong.ui.activity

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
