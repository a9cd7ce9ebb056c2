/*
 * Handles push events from the OnePush library. A tap on a notification launches a screen, while
 * plain messages and notification arrivals are only logged, and a command of type 2021 with result
 * code 400 starts a new registration. On a tap, onReceiveNotificationClick pulls a type and an id
 * out of the message's key-value pairs. routeByType then maps that type to one of the private open
 * helpers, and each helper builds an Intent flagged to start a new task.
 */
package com.renvarex.wukong.push

import android.content.Context
import android.content.Intent
import android.util.Log
import com.orhanobut.logger.Logger
import com.peng.one.push.OnePush
import com.peng.one.push.entity.OnePushMsg
import com.renvarex.wukong.ui.activity.InvitationDetailActivity
import com.renvarex.wukong.ui.activity.MyMemberCodeInfoActivity
import com.renvarex.wukong.ui.activity.PutForwardActivity
import com.renvarex.wukong.ui.activity.RetailOrderDetailActivity
import app.session.UserSession

class PushReceiver : com.peng.one.push.receiver.BaseOnePushReceiver() {

    override fun onReceiveNotificationClick(context: Context?, message: OnePushMsg?) {
        Logger.i("nNMsg:" + message)
        var unionId = ""
        var unionType = ""
        // A null message throws here. union_id is read only when union_type is present, and a type
        // entry, when present, replaces union_type. For example, {union_type: sub_order, union_id:
        // 12} opens the order detail with id "12", while {type: member_withdraw} opens the
        // withdrawal screen with an empty id.
        message!!.getKeyValue()?.let {
            if (it["union_type"] != null) {
                if (it["union_id"] != null) unionId = it["union_id"].toString()
                if (null != it["union_type"]) unionType = it["union_type"] as String
            }
            if (null != it["type"]) unionType = it["type"] as String
            var openUrl = if (null == it["open_url"]) "" else it["open_url"] as String
        }
        // An empty or unmatched type falls through routeByType without opening anything.
        // The screens start from the one on top; with none, from the receiver's own context in a new task.
        routeByType(unionType, com.renvarex.wukong.util.ActivityStack.getCurrentActivity() ?: context!!, unionId)
    }


    override fun onReceiveMessage(context: Context?, message: OnePushMsg?) {
        Logger.i(message!!.getMsg())
    }

    /**
     * 命令回执：类型为 2021 且结果码为 400 时重新注册
     */
    override fun onCommandResult(context: Context?, commandResult: com.peng.one.push.entity.OnePushCommand?) {
        if (commandResult != null && commandResult.getType() == 2021) {
            if (commandResult.getResultCode() == 400) {
                OnePush.register()
            }
        }
        // Logs on every call, including a null result, which prints as "null".
        Log.e("PushReceiver", commandResult.toString())
        Logger.i("onCommandResult: " + commandResult)
    }

    /**
     * These are the values of the type key that routeByType recognises. Coupon and refund
     * notifications are matched but open nothing.
     */
    companion object {
        private val memberCouponType: String = "member_coupon" //客户券
        private val subOrderType: String    = "sub_order"    //二级订单
        private val memberRewardType:String = "member_reward" //奖励订单
        private val memberWithdrawType:String = "member_withdraw" //提现订单
        private val memberCardType:String     = "member_card" //会员码
        private val orderRefundType = "order_refund" //仅退款
    }


//    收到远程通知
    override fun onReceiveNotification(context: Context?, message: OnePushMsg?) {
        super.onReceiveNotification(context, message)
        Logger.i("onReceiveNotification")
    }

    private fun routeByType(unionType: String, context: Context, unionId: String) {
        when (unionType) {
            memberCouponType -> return
            subOrderType -> openRetailOrderDetail(context, unionId)
            memberRewardType -> openInvitationDetail(context, unionId)
            memberWithdrawType -> openPutForward(context)
            memberCardType -> openMemberCodeInfo(context, unionId)
            orderRefundType -> return
        }
    }

    /**
     * Passes the id unchanged as the order id, with order type and position both fixed at 0.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may be the receiver's own rather than
     * an Activity, and Android requires that flag to start a screen from outside an Activity.
     */
    private fun openRetailOrderDetail(context: Context, id: String) =
        context.run {
            startActivity(Intent(context, RetailOrderDetailActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(RetailOrderDetailActivity.Companion.getOrderIdKey(), id)
                putExtra(RetailOrderDetailActivity.Companion.getOrderTypeKey(), 0)
                putExtra(RetailOrderDetailActivity.Companion.getPositionKey(), 0)
            })
        }

    private fun openMemberCodeInfo(context: Context, id: String) =
        context.startActivity(Intent(context, MyMemberCodeInfoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The screen reads the id as an Int extra, -1 when it is missing.
            putExtra(MyMemberCodeInfoActivity.getMemberIdKey(), id.toIntOrNull() ?: -1)
        })

    /**
     * Reads balance and mobile from the current session member, so with no member both extras are
     * null. Any exception while building or starting the intent is printed and swallowed, and the
     * tap then opens nothing.
     */
    private fun openPutForward(context: Context) {
        val membersBean     =   UserSession.getMember()
        try {
            val intent = Intent().apply {
                putExtra(PutForwardActivity.Companion.balanceKey, membersBean?.balance)
                putExtra(PutForwardActivity.Companion.getMobileKey(), membersBean?.mobile)
            }
            intent.setClass(context, PutForwardActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The intent comes from InvitationDetailActivity's launcher with the raw id, and only the
     * new-task flag is added here.
     */
    private fun openInvitationDetail(context: Context, id: String) =
        context.startActivity(InvitationDetailActivity.launcher.createIntent(context, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
