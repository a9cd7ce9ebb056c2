package com.renvarex.wukong.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * 上拉加载更多底部：加载中 / 加载完成 / 没有更多数据
 */
class RefreshFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ClassicsFooter(context, attrs)
