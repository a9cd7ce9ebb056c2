/*
 * A base activity that answers an UpgradeVipEvent by showing a level-up dialog for the logged-in
 * member. It subscribes to EventBus when setContentView(Int) is called and unsubscribes in
 * onDestroy, so a subclass must set its content by layout id to receive the event. The dialog's
 * confirm button dismisses it and opens VipLevelDetailActivity with the member data.
 */
package com.renvarex.wukong.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.ui.activity.VipLevelDetailActivity
import com.renvarex.wukong.widget.CommonDialog
import app.event.UpgradeVipEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.session.UserSession

/**
 * 升级
 */
open class UpgradeVipActivity :AppCompatActivity() {
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradeVip(bean: UpgradeVipEvent) {
        // Only a logged-in session has member info to show; otherwise no dialog appears.
        if (UserSession.isLoggedIn()) {
            showUpgradeDialog(UserSession.getMemberInfo()!!)
        }
        EventBus.getDefault().cancelEventDelivery(bean)
    }

    fun showUpgradeDialog(data: MembersBean) {
        // Every view below is looked up in dialog_level_upgrade, so each id must exist in that
        // layout.
        val upgradeDialog = CommonDialog(this, R.layout.dialog_level_upgrade)
        val cancelBtn = upgradeDialog.getView<ImageView>(R.id.iv_upgrade_cancel)
        val vipExclusive = upgradeDialog.getView<TextView>(R.id.tv_vip_exclusive)
        val vipLevel = upgradeDialog.getView<TextView>(R.id.tv_vip_level)
        // 背景动画
        val backGroundView = upgradeDialog.getView<ImageView>(R.id.iv_upgrade)
        val confirmBtn = upgradeDialog.getView<TextView>(R.id.tv_upgrade)
        // 背景动画
        val rotate = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        // The constructor above sets one full turn about the view's own centre (pivot 0.5, 0.5
        // relative to itself). These lines make each turn take 6000 ms and repeat forever.
        rotate.fillAfter = true//设置是否应用动画的最后时刻的状态
        rotate.duration = 6000//设置需要的时间，以毫秒为单位
        rotate.repeatMode = Animation.RESTART
        rotate.repeatCount = Animation.INFINITE//重复次数
        backGroundView.startAnimation(rotate)
        // The same formatted text, built from the current level number, goes into both the
        // exclusive label and the level label.
        val level = String.format(this.getString(R.string.level_up_text), data.current_level.level)
        vipExclusive.text = level
        vipLevel.text = level
        cancelBtn.setOnClickListener { v: View ->
            onUpgradeDialogCancel(upgradeDialog, v)
        }

        confirmBtn.setOnClickListener { v: View ->
            onUpgradeConfirm(upgradeDialog, this, data, v)
        }
        // The infinite rotation never stops by itself, so it is cleared whenever the dialog is
        // dismissed, whichever button caused it.
        upgradeDialog.setOnDismissListener { di ->
            clearBackgroundAnimation(backGroundView, di)
        }

        // Tapping outside the dialog does not close it.
        upgradeDialog.setCanceledOnTouchOutside(false)
        upgradeDialog.show()
    }

    fun openVipLevelDetail(data: MembersBean) {
        val intent = Intent()
        intent.setClass(this, VipLevelDetailActivity::class.java)
        val bundle = Bundle()
        // The whole member bean travels as a Serializable under "user_data", and the detail screen
        // must read it with that key.
        bundle.putSerializable("user_data", data)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * These helpers are static and receive the dialog and the activity as arguments, so the click
     * and dismiss lambdas only pass them through.
     */
    companion object {
        private fun clearBackgroundAnimation(
            backGroundView: ImageView,
            di: DialogInterface
        ) {
            backGroundView.clearAnimation()
        }


        private fun onUpgradeDialogCancel(
            upgradeDialog: CommonDialog,
            view: View
        ) {
            upgradeDialog.dismiss()
        }

        private fun onUpgradeConfirm(
            upgradeDialog: CommonDialog,
            activity: UpgradeVipActivity,
            data: MembersBean,
            v: View
        ) {
            // Dismissing first also fires the dismiss listener, which stops the background
            // rotation before the detail screen opens.
            upgradeDialog.dismiss()
            activity.openVipLevelDetail(data)

        }
    }
}
