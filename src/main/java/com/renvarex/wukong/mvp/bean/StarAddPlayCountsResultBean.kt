package com.renvarex.wukong.mvp.bean

/**
 * Result of SetMemberVideoPlaysCount. No caller reads a field of it, so it declares none; Gson
 * skips whatever the body carries.
 */
class StarAddPlayCountsResultBean
