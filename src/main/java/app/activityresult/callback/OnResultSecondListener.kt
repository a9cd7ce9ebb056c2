/*
 * ResultRequest's fragment calls onResultSecond for every result other than RESULT_OK.
 */
package app.activityresult.callback

import app.activityresult.model.ResultData

/**
 * 页面结果回调
 */
interface OnResultSecondListener {
    fun onResultSecond(result: ResultData)
}
