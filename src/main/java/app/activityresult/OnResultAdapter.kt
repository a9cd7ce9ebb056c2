/*
 * Adapts a ResultData receiver lambda to OnResultListener and runs it with each delivered result
 * as its receiver.
 */
package app.activityresult

import app.activityresult.callback.OnResultListener
import app.activityresult.model.ResultData

/**
 * OnResult 适配器
 */
class OnResultAdapter(private val block: ResultData.() -> Unit) : OnResultListener {
    override fun onResult(result: ResultData) {
        block(result)
    }
}
