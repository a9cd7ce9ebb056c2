package app.activityresult

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.activityresult.callback.OnResultListener
import app.activityresult.callback.OnResultSecondListener
import app.activityresult.model.ResultData

/**
 * Starts [intent] from [activity] as soon as it is built and hands the result to [block].
 * A headless [ResultFragment] added to the activity starts the page and receives its result.
 * Only RESULT_OK results reach [block]; any other goes to the block set by [onResultSecond], if any.
 */
class ResultRequest(activity: FragmentActivity, intent: Intent, block: ResultData.() -> Unit) {

    private val listener: OnResultListener = OnResultAdapter(block)
    private var secondListener: OnResultSecondListener? = null

    init {
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? ResultFragment
            ?: ResultFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        fragment.start(intent, this)
    }

    fun onResultSecond(block: ResultData.() -> Unit) = apply { secondListener = OnResultSecondAdapter(block) }

    /**
     * Keeps one request per request code until its result arrives.
     */
    class ResultFragment : Fragment() {
        private val requests = SparseArray<ResultRequest>()
        private var lastRequestCode = 0

        fun start(intent: Intent, request: ResultRequest) {
            // Fragment request codes must fit in the lower 16 bits.
            lastRequestCode = lastRequestCode % 0xffff + 1
            requests.put(lastRequestCode, request)
            startActivityForResult(intent, lastRequestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val request = requests.get(requestCode) ?: return
            requests.remove(requestCode)
            if (resultCode == Activity.RESULT_OK) {
                request.listener.onResult(ResultData(resultCode, data))
            } else {
                request.secondListener?.onResultSecond(ResultData(resultCode, data))
            }
        }
    }

    companion object {
        private const val TAG = "app.activityresult.ResultRequest"
    }
}
