/*
 * Adapts a ResultData receiver lambda to OnResultSecondListener and runs it, with the result
 * passed to onResultSecond as its receiver.
 */
package app.activityresult

import app.activityresult.callback.OnResultSecondListener
import app.activityresult.model.ResultData

/**
 * OnResultSecond 适配器
 */
class OnResultSecondAdapter(private val callback: ResultData.() -> Unit) : OnResultSecondListener {
    override fun onResultSecond(result: ResultData) {
        callback(result)
    }
}
