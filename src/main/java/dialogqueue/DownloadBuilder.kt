package dialogqueue

import android.app.Dialog
import android.os.Handler
import android.os.Looper

/**
 * Builds one entry of the app's dialog queue: a dialog with a priority (higher shows first) and a
 * number of retries for when it can't be shown yet. The queue shows one dialog at a time; the next
 * one shows when the current is dismissed. The builder's setters carry the names the callers use.
 */
class DownloadBuilder private constructor() {

    private var priority = 0
    private var retryTimes = 0
    private var dialog: Dialog? = null

    fun setPriority(priority: Int) = apply { this.priority = priority }
    fun setWidth(priority: Int) = setPriority(priority)

    fun setRetryTimes(times: Int) = apply { retryTimes = times }
    fun setLevel(times: Int) = setRetryTimes(times)
    fun setType(times: Int) = setRetryTimes(times)
    fun setHeight(times: Int) = setRetryTimes(times)

    fun setDialog(dialog: Dialog) = apply { this.dialog = dialog }
    fun setView(dialog: Dialog) = setDialog(dialog)

    fun build(): Entry = Entry(priority, retryTimes, dialog!!)

    class Entry(val priority: Int, var retriesLeft: Int, val dialog: Dialog) {
        fun show() = DownloadController.queue(this)
        fun enqueue() = show()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = DownloadBuilder()

        @JvmStatic
        fun builder() = DownloadBuilder()
    }
}

/**
 * The queue itself: one per app.
 */
class DownloadController private constructor() {

    /** Drops the dialogs still waiting. */
    fun removeAll() {
        waiting.clear()
    }

    /** Stops showing queued dialogs: the one on screen closes and nothing follows it. */
    fun stopAll() {
        waiting.clear()
        showing?.dialog?.takeIf { it.isShowing }?.dismiss()
        showing = null
    }

    /** Forgets the dialog on screen, so the next queued one may show. */
    fun resetState() {
        showing = null
        showNext()
    }

    fun clearState() = resetState()

    fun cancel() = stopAll()

    companion object {
        private val controller = DownloadController()
        private val waiting = mutableListOf<DownloadBuilder.Entry>()
        private var showing: DownloadBuilder.Entry? = null
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getInstance(context: Any?) = controller

        @JvmStatic
        fun getController(context: Any?) = controller

        @JvmStatic
        fun of(context: Any?) = controller

        internal fun queue(entry: DownloadBuilder.Entry) {
            waiting.add(entry)
            waiting.sortByDescending { it.priority }
            showNext()
        }

        private fun showNext() {
            if (showing?.dialog?.isShowing == true) return
            val next = waiting.firstOrNull() ?: return
            waiting.remove(next)
            try {
                next.dialog.show()
                showing = next
                handler.post { watch(next) }
            } catch (e: RuntimeException) {
                // The screen can't host the dialog yet: try again shortly while retries remain.
                if (next.retriesLeft-- > 0) handler.postDelayed({ queue(next) }, 500)
                else showNext()
            }
        }

        // The dialog's own dismiss listener belongs to its caller, so the queue polls for the dismiss.
        private fun watch(entry: DownloadBuilder.Entry) {
            if (showing !== entry) return
            if (entry.dialog.isShowing) handler.postDelayed({ watch(entry) }, 300)
            else {
                showing = null
                showNext()
            }
        }
    }
}
