/*
 * Shows how many invitation rewards the user has and lets them share an invite link to WeChat or
 * WeChat Moments through the Umeng share API. The count and the share URL, title and description
 * come from intent extras in initData and are kept across instance-state save and restore.
 * initView wires the share buttons, a link to the invitation timeline screen, and a clickable part
 * of a description text that opens the VIP card purchase screen. Each share builds a fresh web
 * link from whatever share fields are held at that moment.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import kotlinx.android.synthetic.main.activity_invite_friends.*

class InviteFriendActivity : BaseActivity() {
    private var inviteCount = ""
    private var shareUrl: String? = null
    private var shareTitle: String? = null
    private var shareContent: String? = null

    companion object {
        /**
         * Each key serves as both the intent extra name and the saved-state key, so the same value
         * is looked up under one name in both places.
         */
        val PARAMS_COUNT = "Count"
        val urlKey = "Url"
        val titleKey = "Title"
        val contentKey = "Content"
    }

    override fun getLayoutId() = R.layout.activity_invite_friends

    override fun initData() {
        intent.apply {
            inviteCount = getStringExtra(PARAMS_COUNT)
        }
        shareUrl = intent.getStringExtra(urlKey)
        shareTitle = intent.getStringExtra(titleKey)
        shareContent = intent.getStringExtra(contentKey)
    }

    override fun initView() {

        tv_invite_count.text = String.format(getString(R.string.invite_friends_award_get_text),
                inviteCount)
        lly_invite_wx.setOnClickListener {
            shareInviteLink(SHARE_MEDIA.WEIXIN)
        }
        lly_invite_pyq.setOnClickListener {
            shareInviteLink(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
        tv_invite_detail.setOnClickListener {
            startActivity(Intent(this, TimeAxisActivity::class.java))
        }

        var moneyStr = getString(R.string.invite_friends_also_start_text)
        var moneySS = SpannableString(moneyStr)
        // Characters 4 through 11 (end 12 is exclusive) become a tappable link; the string
        // resource must be at least 12 characters long or setSpan throws.
        moneySS.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View?) {
                openBuyVipCard()
            }

        }, 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        moneySS.setSpan(ForegroundColorSpan(getResources().getColor(R.color.invite_friends_price_color)), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        moneySS.setSpan(UnderlineSpan(), 4, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_desc_invite.text = moneySS
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_desc_invite.movementMethod = LinkMovementMethod.getInstance()
        // A translucent highlight hides the selection color that appears while the link is
        // pressed.
        tv_desc_invite.highlightColor = getResources().getColor(R.color.color_translucent);
    }

    private fun openBuyVipCard() {
        val intent = Intent()
        intent.setClass(this, BuyVipCardActivity::class.java)
        startActivity(intent)
    }


    override fun start() {
    }

    private fun shareInviteLink(media: SHARE_MEDIA) {
        // The shared link uses the URL, title and description held in the fields, and the app
        // launcher icon as its thumbnail.
        var web = UMWeb(shareUrl)
        web.setTitle(shareTitle)//标题
        web.setDescription(shareContent)//描述
        web.setThumb(UMImage(applicationContext, R.drawable.ic_launcher))
        ShareAction(this).setPlatform(media).withMedia(web).share()

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // handle null
        savedInstanceState?.also {
            // A key missing from the bundle sets these three fields to null, because empty or null
            // values are not written on save.
            shareContent = savedInstanceState.getString(contentKey)
            shareTitle = savedInstanceState.getString(titleKey)
            shareUrl = savedInstanceState.getString(urlKey)
            // Unlike the share fields, the count falls back to its current value when the key is
            // missing.
            inviteCount = savedInstanceState.getString(PARAMS_COUNT) ?: inviteCount
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.also {
            // Only non-empty values are stored, so a null or empty field is simply absent from the
            // bundle.
            if (!shareContent.isNullOrEmpty()) {
                outState.putString(contentKey, shareContent)
            }
            if (!shareTitle.isNullOrEmpty()) {
                outState.putString(titleKey, shareTitle)
            }
            if (!shareUrl.isNullOrEmpty()) {
                outState.putString(urlKey, shareUrl)
            }
            if (!inviteCount.isNullOrEmpty()) {
                outState.putString(PARAMS_COUNT, inviteCount)
            }
        }
    }
}
