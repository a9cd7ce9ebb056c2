/*
 * Shows a member's VIP level details: the member record passed as a serializable extra, the growth
 * score toward the next level with a progress bar, and a two-page pager of gift entries. initData
 * reads the extra and builds both pages of four entries each before creating the adapter, and
 * initView then attaches that adapter, so initData must run first.
 */
package com.renvarex.wukong.ui.activity

import android.graphics.drawable.BitmapDrawable

import androidx.viewpager.widget.ViewPager

import app.ui.VipGifePagerAdapter
import com.bumptech.glide.Glide

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.VipGifeBean

import kotlinx.android.synthetic.main.activity_vip_level_detail.*

class VipLevelDetailActivity : BaseActivity() {


	private var member: MembersBean? = null
	private var currentLevel = 0
	// Assigned only in initData; reading it before then throws because it is lateinit.
	lateinit var pagerAdapter: VipGifePagerAdapter
	private var gifsPage1 = arrayListOf<VipGifeBean>()
	private var gifsPage2 = arrayListOf<VipGifeBean>()

	companion object {
		// Returns the extra key that initData reads the member from.
		fun getMembersBeanKey() = "user_data"
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_vip_level_detail
	}

	override fun initData() {
		member = intent.getSerializableExtra("user_data") as MembersBean
		gifsPage1.add(VipGifeBean(R.mipmap.vip_gife_1_1, getString(R.string.tq_gif1_title), getString(R.string.tq_gif1_content)))
		gifsPage1.add(VipGifeBean(R.mipmap.vip_gife_1_2, getString(R.string.tq_gif2_title), getString(R.string.tq_gif2_content)))
		gifsPage1.add(VipGifeBean(R.mipmap.vip_gife_1_3, getString(R.string.tq_gif3_title), getString(R.string.tq_gif3_content)))
		gifsPage1.add(VipGifeBean(R.mipmap.vip_gife_1_4, getString(R.string.tq_gif4_title), getString(R.string.tq_gif4_content)))

		gifsPage2.add(VipGifeBean(R.mipmap.vip_gife_2_1, getString(R.string.tq_gif5_title), getString(R.string.tq_gif5_content)))
		gifsPage2.add(VipGifeBean(R.mipmap.vip_gife_2_2, getString(R.string.tq_gif6_title), getString(R.string.tq_gif6_content)))
		gifsPage2.add(VipGifeBean(R.mipmap.vip_gife_3_3, getString(R.string.tq_gif7_title), getString(R.string.tq_gif7_content)))
		gifsPage2.add(VipGifeBean(R.mipmap.vip_gife_3_4, getString(R.string.tq_gif8_title), getString(R.string.tq_gif8_content)))

		pagerAdapter = VipGifePagerAdapter(supportFragmentManager, gifsPage1, gifsPage2)
	}

	override fun loadData() {
	}

	override fun initView() {
		initListener()
		vp_level_page.adapter = pagerAdapter
		vp_level_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			override fun onPageSelected(position: Int) {
				// Pager positions start at 0, so the first page shows 1.
				tv_current_page.text = "${position + 1}"
			}

		})
		if (member != null) {
			Glide.with(this).load(member!!.avatar).placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap)).into(user_head_image)
			var my_growth_text = ""
			// Stays 100 when there is no next level, so the bar shows full.
			var progress = 100
			if (member!!.next_level == null) {
				my_growth_text = String.format(resources.getString(R.string.vip_level_growth_format_2),
						member!!.score
				)
			} else {
				my_growth_text = String.format(resources.getString(R.string.vip_level_growth_format),
						member!!.score,
						member!!.next_level.score
				)
				// Float division keeps the fraction: score 150 against a next level of 600 gives
				// 0.25, times 100 is 25.0, truncated to 25.
				progress = (member!!.score.toFloat() / member!!.next_level.score * 100).toInt()
			}

			tv_growth_data.text = my_growth_text
			pb_my_level.progress = progress
			val agent_level = member!!.agent_level.level
			// Kept in the field as well as shown in the level text below.
			currentLevel = member!!.current_level.level
			tv_user_level.text = String.format(resources.getString(R.string
					.user_vipdetail_vip_level), currentLevel)
		}
	}

	fun initListener() {

	}

	// Empty overrides, so loading calls on this screen show nothing.
	override fun showLoading() {

	}

	override fun dismissLoading() {

	}
}
