/*
 * Plays one voice clip at a time and reports its progress to the handler as messages. play frees
 * any earlier player and prepares the new one asynchronously. pause, resume and stop act on
 * whichever player is current.
 */
package app.media

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler

/**
 * Plays one voice file or URL and reports to the handler: [MSG_STARTED] once playback starts,
 * [MSG_COMPLETED] when it ends, [MSG_ERROR] when it cannot be played.
 */
class VoicePlayer(private val context: Context?, private val handler: Handler) {

    companion object {
        const val MSG_COMPLETED = 0
        const val MSG_STARTED = 2
        const val MSG_ERROR = -28
    }

    private var player: MediaPlayer? = null

    fun play(url: String) {
        // Releasing first means an earlier clip stops before the new one is set up.
        release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                it.start()
                handler.sendEmptyMessage(MSG_STARTED)
            }
            mediaPlayer.setOnCompletionListener { handler.sendEmptyMessage(MSG_COMPLETED) }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                handler.sendEmptyMessage(MSG_ERROR)
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            handler.sendEmptyMessage(MSG_ERROR)
        }
    }

    fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun resume() {
        player?.start()
    }

    fun stop() = release()

    fun release() {
        player?.let {
            try {
                // stop can throw IllegalStateException in some player states. It is ignored so
                // that release still runs.
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
        player = null
    }
}
