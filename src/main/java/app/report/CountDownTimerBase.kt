package app.report

import com.renvarex.wukong.util.report.ReportData

/**
 * Hands the tracked reports on to the listeners registered for them. The analytics service the
 * reports were collected for is not part of this app, so they stay with the app's listeners.
 */
object CountDownTimerBase {

    interface UploadListener {
        fun onUploaded(list: List<ReportData>) {}
    }

    private val listeners = mutableListOf<UploadListener>()

    fun addUploadListener(listener: UploadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun upload(list: List<ReportData>) {
        val copy = ArrayList(list)
        listeners.forEach { it.onUploaded(copy) }
    }
}
