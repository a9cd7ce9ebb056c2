/*
 * Shows a rolling feed of recent-buyer tips. startTicker fires at once and then every 2 seconds,
 * and each tick appends buyInfoList[currentIndex] to the adapter. addTip schedules removal of the
 * first row 3 seconds after each append, so while ticking one or two rows are shown. running keeps
 * a second ticker from starting, and resetState clears it on error and on detach, where the
 * subscription is also disposed.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.AttributeSet
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BuyInfoBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import java.util.concurrent.TimeUnit

class TipRecyclerView(context: Context, attributeSet: AttributeSet?) :
        RecyclerView(context, attributeSet) {

    private val tipAdapter = TipAdapter(R.layout.item_buy_message, arrayListOf())
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        setAdapter(tipAdapter)
        layoutManager = LinearLayoutManager(context)
        // 500 ms add and move animations make a new row slide in and the remaining rows shift when
        // the first one is removed.
        val mEaseIn = DefaultItemAnimator().apply {
            setAddDuration(500)
            setMoveDuration(500)
        }
        itemAnimator = mEaseIn
    }

    private var buyInfoList: List<BuyInfoBean>? = null
    private var currentIndex = 0
    private var running: Boolean = false

    inner class TipAdapter(layoutResId: Int, data: ArrayList<BuyInfoBean>) :
            BaseQuickAdapter<BuyInfoBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: BuyInfoBean) {
            // Names longer than 10 characters are cut to their first 9 plus "...", so a
            // 12-character name becomes 9 characters followed by the dots.
            val nickname = if (item.nickname.length > 10) {
                item.nickname.substring(0, 9) + "..."
            } else {
                item.nickname
            }
            helper.setText(R.id.tv_text, nickname + "最近买过")
            Glide
                    .with(WuKongApplication.context)
                    .load(item.avatar)
                    .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
                    .error(BitmapDrawable(helper.itemView.resources, WuKongApplication.instance.avatarBitmap))
                    .into(helper.getView<ImageView>(R.id.iv_head))
        }
    }

    fun startTicker() {
        val localList = buyInfoList
        if (localList != null && !running) {
            // Captured once, so the wrap point in onTipTick stays at this size even if setData
            // later swaps the list.
            val tipCount = localList.size

            // flatMap reads currentIndex at each tick rather than at subscribe time, so the
            // updates in onTipTick pick the next item. observeOn moves the callback to the main
            // thread, where the adapter and the Handler in addTip run.
            val subscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                    .flatMap { Observable.just(currentIndex) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onTipTick(tipCount, it) },
                        { onTipError(it) }
                    )

            running = true
            disposables.add(subscription)
        }
    }

    override fun onDetachedFromWindow() {
        // clear disposes the ticker but leaves the container usable, and resetState lets
        // startTicker run again after the view is reattached.
        disposables.clear()
        resetState()
        super.onDetachedFromWindow()
    }

    fun setData(list: List<BuyInfoBean>) {
        buyInfoList = list
    }

    fun setDataAndStartAnimation(buyInfoList: List<BuyInfoBean>) {
        setData(buyInfoList)
        startTicker()
    }

    fun addTip(buyInfoBean: BuyInfoBean) {
        tipAdapter.addData(buyInfoBean)
        Handler().postDelayed({ removeFirstTip() }, 3000)
    }

    /**
     * On the last index the state resets, so the next tick carries index 0 again. With 3 items
     * that gives 0, 1, 2, 0, and so on. running stays true, as the same interval keeps ticking.
     */
    private fun onTipTick(total: Int, currentFirst: Int) {
        val list = buyInfoList!!
        addTip(list[currentFirst])
        currentIndex += 1
        if (currentFirst == total - 1) {
            currentIndex = 0
        }
    }

    private fun onTipError(error: Throwable) {
        resetState()
    }

    private fun removeFirstTip() {
        tipAdapter.remove(0)
    }

    fun resetState() {
        currentIndex = 0
        running = false
    }

}
