package app.ui

import com.renvarex.wukong.mvp.bean.ExpressCompanyBean

/**
 * Told which express company the user picked from a company list.
 */
interface OnCompanySelectListener {
    fun onCompanySelected(expressCompanyBean: ExpressCompanyBean)
}
