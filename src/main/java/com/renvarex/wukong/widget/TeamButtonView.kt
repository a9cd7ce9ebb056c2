/*
 * Shows one team button. bind stores the type, count, max and joined flag, picks a background for
 * the first child by type, and calls refreshText, which writes the label and icon from that state.
 * join raises the count once and redraws.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.renvarex.wukong.R
import kotlinx.android.synthetic.main.view_team_button.view.*

class TeamButtonView : FrameLayout {

    // Compared with TeamButtonLayout.TODAY, and any other value is treated as the next team for
    // background and name.
    private var teamType = 0
    private var maxCount = 4
    private var count = 0
    private var joined = false

    constructor(context: Context, attributeSet: AttributeSet?) :
            super(context, attributeSet) {
        initView(context)
    }

    fun initView(context: Context) {
        val mInflate = LayoutInflater.from(context)
                .inflate(R.layout.view_team_button, this, false)
        addView(mInflate)
    }

    fun bind(teamType: Int, count: Int, maxCount: Int, joined: Boolean) {
        this.teamType = teamType
        this.count = count
        this.maxCount = maxCount
        this.joined = joined
        // getChildAt(0) is the layout inflated in initView, which is the only child added.
        if (teamType == TeamButtonLayout.TODAY) {
            (getChildAt(0)).setBackgroundResource(R.drawable.shape_shadow_7_81cb86_r8)
        } else {
            (getChildAt(0)).setBackgroundResource(R.drawable.shape_shadow_7_80d8ff_r8)
        }
        refreshText()
    }

    private fun getTeamName(): String {
        return if (teamType == TeamButtonLayout.TODAY) {
            "本期"
        } else {
            "下期"
        }
    }

    // Does nothing when the team is full or already joined, so repeated calls add at most one.
    fun join() {
        if (count < maxCount && !joined) {
            count++
            joined = true
            refreshText()
        }
    }

    fun isJoined(): Boolean {
        return joined
    }

    fun refreshText() {
        // Full is checked first, so a count of 4 out of a max of 4 shows the full text and icon
        // even when joined.
        when {
            count >= maxCount -> {
                tv_text.text = "${getTeamName()}已满 ($count/$maxCount)"
                iv_add_tag.setImageResource(R.drawable.ic_team_full)
            }
            joined -> {
                iv_add_tag.setImageResource(R.drawable.ic_team_already_join)
                tv_text.text = "已加入${getTeamName()} ($count/$maxCount)"
            }
            else -> {
                iv_add_tag.setImageResource(R.drawable.ic_team_add)
                tv_text.text = "${getTeamName()}团品 ($count/$maxCount)"
            }
        }
    }

}
