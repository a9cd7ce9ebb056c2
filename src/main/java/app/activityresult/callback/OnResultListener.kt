/*
 * ResultRequest's fragment calls onResult only for results that came back RESULT_OK.
 */
package app.activityresult.callback

import app.activityresult.model.ResultData

/**
 * 页面结果回调
 */
interface OnResultListener {
    fun onResult(result: ResultData)
}
