/*
 * Extension that builds a ResultRequest from this activity, the intent and a ResultData callback.
 */
package app.activityresult

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.activityresult.model.ResultData

fun FragmentActivity.startForResult(intent: Intent, block: ResultData.() -> Unit) =
    ResultRequest(this, intent, block)
