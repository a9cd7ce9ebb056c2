package app.activityresult.model

import android.content.Intent

/**
 * 页面返回的结果: resultCode 与返回的 Intent
 */
data class ResultData(val resultCode: Int, val data: Intent?)
