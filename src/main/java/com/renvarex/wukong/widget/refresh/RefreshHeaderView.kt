package com.renvarex.wukong.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader

/**
 * 下拉刷新头部：箭头 + 状态文字 + 更新时间
 */
class RefreshHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ClassicsHeader(context, attrs)
