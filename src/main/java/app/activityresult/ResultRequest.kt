package app.activityresult

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.activityresult.callback.OnResultListener
import app.activityresult.model.ResultData

/**
 * Starts [intent] from [activity] as soon as it is built and hands the result to [block].
 * A headless [ResultFragment] added to the activity starts the page and receives its result.
 * Only RESULT_OK results reach [block]; a page closed without a result is dropped.
 */
class ResultRequest(activity: FragmentActivity, intent: Intent, block: ResultData.() -> Unit) {

    init {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? ResultFragment
            ?: ResultFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.start(intent, OnResultAdapter(block))
    }

    /**
     * Keeps one listener per request code until its result arrives.
     */
    class ResultFragment : Fragment() {
        private val listeners = SparseArray<OnResultListener>()
        private var lastRequestCode = 0

        fun start(intent: Intent, listener: OnResultListener) {
            // Fragment request codes must fit in the lower 16 bits.
            lastRequestCode = lastRequestCode % 0xffff + 1
            listeners.put(lastRequestCode, listener)
            startActivityForResult(intent, lastRequestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val listener = listeners.get(requestCode) ?: return
            listeners.remove(requestCode)
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult(ResultData(resultCode, data))
            }
        }
    }

    companion object {
        private const val TAG = "app.activityresult.ResultRequest"
    }
}
