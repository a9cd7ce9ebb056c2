/*
 * Screen for requesting an exchange of one ordered product: it shows the product taken from the
 * launching intent and lets the user pick an exchange reason. Tapping either reason view asks the
 * presenter for the reason list. The presenter answers through showSeasonList, which builds a
 * fresh dialog of reason rows. Those rows' checkboxes are kept in reasonCheckBoxes and matched to
 * selectedReason by title, and refreshReasonViews syncs their checked state and the reason label
 * with that selection.
 */
package com.renvarex.wukong.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.glide.RoundCornerTransform
import com.renvarex.wukong.mvp.contract.ChangeGoodsContract
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.mvp.bean.SeasonListBean
import com.renvarex.wukong.mvp.presenter.ApplyChangeGoodsPresenter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.SpecDialog
import kotlinx.android.synthetic.main.activity_apply_change_goods.*

class ApplyChangeGoodsActivity : BaseActivity(), ChangeGoodsContract.View {

    private var changeNum: Int = 0
    // The presenter is created on first use through the presenter getter. This field must stay
    // declared above the init block, because initializers run in order and the init block already
    // calls the getter.
    private val presenterLazy: Lazy<ApplyChangeGoodsPresenter> = lazy { ApplyChangeGoodsPresenter() }
    private var product: OrderProduct? = null
    private val reasonCheckBoxes: ArrayList<CheckBox> = arrayListOf()
    private var selectedReason: String = ""

    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_change_goods
    }

    override fun initData() {
        toolbar.title = resources.getString(R.string.apply_change_goods_title)
        reasonCheckBoxes.clear()
        // Callers must put an OrderProduct under getDetailDataKey(). The cast
        // accepts neither a missing extra nor another type.
        product = intent.getSerializableExtra(retailOrderDetailKey) as OrderProduct
    }

    override fun initView() {
        product?.let {
            // The cover loads with a crossfade and 3-unit rounded corners, with a half-resolution
            // thumbnail shown first.
            GlideApp.with(this).load(it.cover).placeholder(R.color.white)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .transform(RoundCornerTransform(3))
                .thumbnail(0.5F)
                .into(iv_goods_image)
            tv_goods_title.text = it.name
            tv_goods_count.text = "x${it.number}"
            var specInfo = String.format(resources.getString(R.string.spec_info_format), it.attrs)
            tv_goods_spec_info.text = specInfo
        }
        // The count field starts at changeNum with the cursor placed after its digits, for example
        // "0" with the cursor at 1.
        et_num.setText(changeNum.toString())
        et_num.setSelection(changeNum.toString().length)
        // Each tap sends a new request, and each answer opens a new dialog.
        tv_change_goods_reason.setOnClickListener { requestReasonList()}
        tv_change_goods_reason_hint.setOnClickListener { requestReasonList()}
    }

    override fun start() {
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    override fun finish() {
        super.finish()
        reasonCheckBoxes.clear()
    }

    override fun showSeasonList(seasonList: List<SeasonListBean>) {
        val popupWindow = SpecDialog(this)
        popupWindow.run {
            setContentView(R.layout.dialog_apply_change_goods_reason)
            val bodyLayout = contentView!!.findViewById<LinearLayout>(R.id.ll_reason_list_area)
            // Rows are rebuilt from scratch on every answer. The area and the checkbox list are
            // emptied first, so boxes from an earlier dialog never take part in
            // refreshReasonViews.
            bodyLayout.removeAllViews()
            reasonCheckBoxes.clear()
            val layoutInflater = LayoutInflater.from(this@ApplyChangeGoodsActivity)
            seasonList.forEach {
                val itemView = layoutInflater.inflate(R.layout.item_apply_change_goods_reason, null)
                val reasonItemLayout = itemView.findViewById<LinearLayout>(R.id.ll_reason_item_area)
                val reasonText = itemView.findViewById<TextView>(R.id.tv_reason)
                val reasonCheck = itemView.findViewById<CheckBox>(R.id.cb_reason)
                // The title is stored as the checkbox tag, and both the row click and
                // refreshReasonViews read the selection back from it.
                reasonCheck.tag = it.title
                reasonText.text = it.title
                reasonCheckBoxes.add(reasonCheck)
                reasonItemLayout.setOnClickListener { cl ->
                    cl as LinearLayout
                    // Relies on the row layout keeping the checkbox as its second child. A view
                    // without a String tag there would make the cast below throw.
                    val cb = cl.getChildAt(1)
                    selectedReason = cb.tag as String
                    refreshReasonViews()
                    dismiss()
                }

                reasonCheck.setOnCheckedChangeListener { view, isChecked ->
                    if (isChecked) {
                        selectedReason = view.tag as String
                        refreshReasonViews()
                        dismiss()
                    }
                }
                // 将视图添加到原因列表区域中
                bodyLayout.addView(itemView)
            }
            // Marks the box of a reason picked earlier, so reopening the dialog shows it checked.
            refreshReasonViews()
            contentView!!.findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
                dismiss()
            }
            show()
        }
    }

    private fun requestReasonList() {
        val req = mapOf("type" to 5)
        presenter.loadReasonList(req)
    }

    // Does nothing until a reason list has been built. Boxes are checked by title equality, so two
    // reasons with the same title are checked together. An empty selection shows the hint instead
    // of the label.
    private fun refreshReasonViews() {
        if (reasonCheckBoxes.size > 0) {
            reasonCheckBoxes.forEach {
                val title = it.tag as String
                it.isChecked = selectedReason == title
            }
            if (selectedReason.isNotEmpty()) {
                tv_change_goods_reason.visibility = View.VISIBLE
                tv_change_goods_reason.text = selectedReason
                tv_change_goods_reason_hint.visibility = View.GONE
            } else {
                tv_change_goods_reason.visibility = View.GONE
                tv_change_goods_reason_hint.visibility = View.VISIBLE
            }
        }
    }

    private val presenter: ApplyChangeGoodsPresenter
        get() = presenterLazy.value

    // The extra key is private, and callers reach it through getDetailDataKey().
    companion object {
        private val retailOrderDetailKey: String = "retail_order_detail_data"
        fun getDetailDataKey() = retailOrderDetailKey
    }
}
