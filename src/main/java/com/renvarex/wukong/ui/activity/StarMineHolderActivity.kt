/*
 * Hosts StarMineFragment for one member. start() puts the member id into the intent, initData
 * reads it back, and initView builds the fragment from that id and adds it to flyContainer.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.StarMineFragment

class StarMineHolderActivity : BaseActivity() {

    companion object {
        fun start(memberId: Int, context: Context) {
            val intent = Intent(context, StarMineHolderActivity::class.java)
            intent.putExtra("target_member_id", memberId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays at -1 when no id was passed in the intent.
     */
    private var targetMemberId: Int = -1

    override fun getLayoutId(): Int = R.layout.activity_star_mine_holder

    override fun setStatusBarColor() {

    }

    override fun initData() {
        targetMemberId = intent.getIntExtra("target_member_id", -1)
    }

    override fun initView() {
        val mineFragment = StarMineFragment(targetMemberId)
        supportFragmentManager.beginTransaction()
            .add(R.id.flyContainer, mineFragment)
            .commit()
    }

    override fun loadData() {
    }

}
