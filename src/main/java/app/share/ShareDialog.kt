/*
 * Builds a full-screen dialog with a transparent background that renders a shareable card and
 * hands it to ShareArea. The card holds team items, the current user's avatar, name, level and QR
 * bitmap, and an opening-date line. The init block runs buildItems, setupViews and bindClicks in
 * that order, because setupViews sizes the grid from the item count. Styling comes from one of two
 * ConfigBean sections chosen by isOfficial, or from bundled drawables when config is null. When
 * ShareArea asks for an image, the share_holder layout is captured as a bitmap, and the QR bitmap
 * is recycled when the dialog is dismissed.
 */
package app.share

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.report.ReportTracker
import app.session.UserSession
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.BaseMapConfigBean
import com.renvarex.wukong.mvp.bean.ConfigBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.bean.ShareTeamDialogBean
import com.renvarex.wukong.mvp.model.ShopDialogItemMultipleItem
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.util.ImageUtil
import com.renvarex.wukong.util.ShareStatistics
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.ShareArea
import com.renvarex.wukong.widget.dialog.shopShareDialog.ShopShareItemAdapter
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ShareDialog(
    mContext: Context, //是否是精选商品
    private var isOfficial: Boolean,
    private var teams: List<ShareTeamDialogBean>, shareDate: String?,
    private var shareInfo: ShareInfoBean, private var qrCode: Bitmap?,
    private val config: BaseMapConfigBean?
) : Dialog(mContext) {

    private val context = mContext
    private val items = ArrayList<ShopDialogItemMultipleItem>()
    private val shareDate = shareDate

    init {
        // The layout must be set before any findViewById below. The window attributes then make
        // the dialog fill the screen.
        setContentView(R.layout.dialog_share_v2)  //创建布局、设置属性
        val window = window
        if (window != null) {
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = attributes    //透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
        // qrCode is recycled on dismiss, so this dialog owns the bitmap and callers must not draw
        // it afterwards.
        setOnDismissListener {
            if (qrCode != null) {
                qrCode!!.recycle()
            }
        }
        buildItems()
        setupViews()
        bindClicks()
    }

    private fun buildItems() {
        items.clear()

        // 判断是否大于9个商品，如果大于则在第五个位置插入码的view
        val size = teams.size
        // When there are more than 9 teams, a type-2 entry with no team is inserted at position 4,
        // before the fifth team. For 10 teams this gives 11 entries, with the extra one at index
        // 4. With 9 or fewer teams, each team maps to one type-1 entry.
        val big9 = size > 9
        teams.forEachIndexed { index, item ->
            if (index == 4 && big9) {
                items += ShopDialogItemMultipleItem(2, null)
                items += ShopDialogItemMultipleItem(1, item)
            } else {
                items += ShopDialogItemMultipleItem(1, item)
            }
        }
    }

    private fun captureShareImage(): Bitmap {
        // Captures whatever share_holder shows at call time, so the image reflects the styling and
        // text set in setupViews.
        return ImageUtil.captureView(findViewById<LinearLayout>(R.id.share_holder))
    }

    private fun bindClicks() {
        findViewById<View>(R.id.v_close_area).setOnClickListener {
            dismiss()
        }
        findViewById<ShareArea>(R.id.sa_area).setShareAreaListener(
            object : ShareArea.ShareAreaListener {
                override fun getShareInfo(): ShareInfoBean {
                    return shareInfo
                }

                override fun getActivity(): Activity {
                    // Requires the dialog to have been created with an Activity context; any other
                    // Context makes this cast throw.
                    return context as Activity
                }

                override fun onShareResult(
                    platform: Int, isSuccess: Boolean
                ) {
                    // Platform -1 only closes the dialog, with no report or toast.
                    if (platform == -1) {
                        dismiss()
                        return
                    }
                    // On success, platform 0 stays open and shows a toast, while any other
                    // platform closes the dialog; both are reported to ReportTracker and
                    // ShareStatistics. On failure, only platform 0 shows a toast.
                    if (isSuccess) {
                        if (platform == 0) {
                            ToastHelper.showToast("保存成功")
                        } else {
                            dismiss()
                        }
                        ReportTracker.reportShareIndex(
                            platform.toString()
                        )
                        ShareStatistics.INSTANCE.onShareEvent(platform, 3)
                    } else {
                        if (platform == 0) {
                            ToastHelper.showToast("分享失败")
                        }
                    }
                }

                override fun getBitmap(): Bitmap {
                    return captureShareImage()
                }
            })
    }

    private fun applyConfig(config: ConfigBean) {
        Glide.with(getContext())
            .load(config.pic)
            .into(findViewById<ImageView>(R.id.iv_top_pic))
        // main_tone goes to Color.parseColor, so it must be a color string that method accepts,
        // such as the defaults filled in by setupViews.
        findViewById<LinearLayout>(R.id.share_holder).setBackgroundColor(
            Color.parseColor(config.main_tone)
        )
    }

    private fun setupViews() {
        if (config != null) {
            if (isOfficial) {
                // A blank main_tone is replaced inside the config object itself, so the default
                // stays set on that shared bean.
                if (config.official_product_share.main_tone.isNullOrBlank()) {
                    config.official_product_share.main_tone = "#FAD030"
                }
                applyConfig(config.official_product_share)
            } else {
                if (config.next_share_group_product.main_tone.isNullOrBlank()) {
                    config.next_share_group_product.main_tone = "#FFB200"
                }
                applyConfig(config.next_share_group_product)
            }
        } else {
            // 加载默认配置
            if (isOfficial) {
                findViewById<ImageView>(R.id.iv_top_pic).setImageResource(R.drawable.share_pic_yellow)
            } else {
                findViewById<ImageView>(R.id.iv_top_pic).setImageResource(R.drawable.share_pic_orange)
            }
            findViewById<LinearLayout>(R.id.share_holder).setBackgroundResource(R.drawable.bg_share_top)
        }

        // Without a logged-in member, the avatar, name, level and QR code views keep what the
        // layout defines.
        val user = UserSession.getMember()
        if (user != null) {
            Glide.with(context)
                .load(user.avatar)
                .into(findViewById<CircleImageView>(R.id.iv_mine_icon))

            findViewById<TextView>(R.id.tv_mine_name).text = user.nickname

            val shareConfig = findViewById<TextView>(R.id.tv_mine_vip_name)
            if (WKSSOUtil.isAuthorizationPending()) {
                shareConfig.text = "我是" + user.agent_level.name
            } else {
                shareConfig.text = "我是星帆" + user.agent_level.name
            }

            findViewById<ImageView>(R.id.iv_code).setImageBitmap(qrCode)
        }

        // 拼接展示的开团日期
        val tempTimeAdd: String = if (isOfficial) {
            " 10:00开团 抢购中"
        } else {
            " 10:00开团 即将开始"
        }
        val sdf = SimpleDateFormat("MM月dd日", Locale.CHINA)
        val sb = StringBuffer()
        // With no shareDate, the day is derived from the current time; otherwise it is the day
        // before the parsed shareDate.
        if (TextUtils.isEmpty(shareDate)) {
            val date = Calendar.getInstance()
            // 当前小时加一是否早于 10 点
            val tag = date[Calendar.HOUR_OF_DAY] + 1 < 10
            if (isOfficial && tag) {
                date.add(Calendar.DAY_OF_YEAR, -1)
            } else if (!isOfficial && !tag) {
                date.add(Calendar.DAY_OF_YEAR, 1)
            }
            sb.append(sdf.format(date.time))
            sb.append(tempTimeAdd)
        } else {
            // shareDate must match yyyy-MM-dd HH:mm:ss, parsed from position 0. Only the day is
            // shown, formatted as MM月dd日.
            val sdf2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var strTime: Date? = null
            val pos = ParsePosition(0)
            strTime = sdf2.parse(shareDate, pos)
            // 取出日历类实例
            val date = Calendar.getInstance()
            // 设置日历的日期为指定日期
            date.time = strTime

            // The shown day is always one day before shareDate, whatever its time part.
            date.add(Calendar.DAY_OF_YEAR, -1)
            sb.append(sdf.format(date.time))
            sb.append(tempTimeAdd)
        }

        findViewById<TextView>(R.id.tv_shop_time).text = sb.toString()

        var height = 0
        if (items.isNotEmpty()) {
            // Rows are the item count divided by 3, rounded up to match the 3-column grid.
            // Example: 11 items give 3 full rows plus a remainder of 2, so 4 rows and a height of
            // 4 × 89 dp.
            var row = items.size / 3
            if (items.size % 3 > 0) {
                row++
            }
            height = row * DisplayHelper.dpToPx(89f)!!
        }
        // With no items, the RecyclerView keeps the height from its layout.
        if (height > 0) {
            val param = findViewById<RecyclerView>(R.id.rv_list).layoutParams
            param.height = height
            findViewById<RecyclerView>(R.id.rv_list).layoutParams = param
        }

        val adapter = ShopShareItemAdapter(items)
        val gridLayoutManager =
            GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = gridLayoutManager
        // The spacing decoration is added only when none exists, so a second setupViews call
        // cannot stack extra spacing.
        if (findViewById<RecyclerView>(R.id.rv_list).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
                GridSpacingItemDecoration(3, DisplayHelper.dpToPx(5f)!!)
            )
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }
}
