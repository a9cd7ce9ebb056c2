package com.renvarex.wukong.widget

/**
 * ColorTransitionTitleView is the name the tab screens use for magicindicator's title that blends
 * from the normal to the selected colour.
 */
typealias ColorTransitionTitleView = net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
