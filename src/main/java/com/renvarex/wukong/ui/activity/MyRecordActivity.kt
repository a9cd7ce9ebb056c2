/*
 * Screen for either playing back the user's current voice recording or recording a new MP3 of up
 * to 30 seconds, chosen by the START_TYPE extra. A single recordState integer drives both modes:
 * click handlers, the countdown, the playback Handler and onStop all read and move it between the
 * STATE_ values. In player mode the presenter supplies the voice URL, which is played from a
 * cached download or streamed. In record mode the flow is: record to a fixed local file, request
 * an upload token, upload, submit duration and URL, then return the URL. Player mode opens record
 * mode with request code 1 and relays its result.
 */
package com.renvarex.wukong.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import rx.Subscriber
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import com.renvarex.wukong.mvp.presenter.MyRecordPresenter
import com.renvarex.wukong.util.ImageUploader
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.mp3recorder.Mp3Recorder
import com.tbruyelle.rxpermissions2.RxPermissions
import app.naming.UrlFileNamer
import app.event.DualFlagEvent
import io.reactivex.Observable
import com.bumptech.glide.Glide
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_my_record.*
import app.media.VoicePlayer
import org.greenrobot.eventbus.EventBus
import app.rx2.SchedulerUtils
import zlc.season.rxdownload.entity.DownloadStatus
import app.view2.VoiceUploadView

class MyRecordActivity : BaseActivity(), VoiceUploadView {

    /**
     * The background of iv_voice, captured when player-mode playback starts; it is stopped and
     * reset to frame 0 on pause, completion and onStop.
     */
    private var animationDrawable: AnimationDrawable? = null
    private lateinit var rxPermissions: RxPermissions
    /**
     * Set in initData to a fixed file name, so every new recording overwrites the previous one.
     */
    private lateinit var mMp3FilePath: String // 录音文件存储路径
    /**
     * In player mode this comes from showVoiceInfo; in record mode it is set only after a
     * successful upload.
     */
    private var mp3Url: String? = null // 录音链接
    private var mp3Recorder: Mp3Recorder? = null
    private var player: VoicePlayer? = null
    /**
     * Countdown subscription; disposing it is what stops further ticks from calling stopRecording.
     */
    private var timerDisposable: Disposable? = null
    /**
     * RxJava 1 subscription, unlike the RxJava 2 timer, so it is released with unsubscribe in
     * onDestroy.
     */
    private var downloadSubscription: rx.Subscription? = null

    /**
     * Replaced in initData from the intent; initView branches on it.
     */
    private var startType: Int = TYPE_STRATEGY_PLAYER

    private var recordState: Int = STATE_NO_RECORD

    private val urlFileNamer = UrlFileNamer()
    /**
     * Seconds remaining in the countdown; resetRecord puts it back to 30.
     */
    private var recordTime = 30

    private val presenterLazy: Lazy<MyRecordPresenter> = lazy { MyRecordPresenter() }
    private val presenter: MyRecordPresenter by presenterLazy
    override fun getLayoutId(): Int = R.layout.activity_my_record

    /**
     * Elapsed time from the remaining time: with 27 seconds left this gives 3. Before the first
     * tick, and right after it, it is 0.
     */
    private val recordedSeconds get() = RECORD_MAX_SECONDS - recordTime

    /**
     * Plays the file from the public Downloads folder if it is already there, otherwise downloads
     * it there and plays it when the download completes. The query string is dropped before
     * naming, so a URL ending in a.mp3?t=1 and one ending in a.mp3 share one cached file.
     */
    private fun downloadAndPlay() {
        val externalDownloads = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        ).path
        // The caller returns early when mp3Url is null or empty, so this is non-null here.
        val mp3UrlRaw = mp3Url!!

        val noParamsUrl =
            if (mp3UrlRaw.contains("?")) mp3UrlRaw.substringBefore("?") else mp3UrlRaw
        val filename = urlFileNamer.getFileName(noParamsUrl)
        val filePath = "$externalDownloads${File.separator}$filename"

        if (File(filePath).exists()) {
            startPlayer(filePath)
        } else {
            // PREVIEWING during the download makes the play-area click ignore taps and lets the
            // one-second delayed check show the progress bar.
            recordState = STATE_PREVIEWING
            downloadSubscription = zlc.season.rxdownload.RxDownload
                .getInstance()
                .download(mp3Url!!, filename, externalDownloads)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<DownloadStatus>() {
                    // Progress events in onNext are ignored; playback waits for completion.
                    override fun onCompleted() {
                        startPlayer(filePath)
                    }

                    // PLAY_END lets the next tap start a fresh attempt instead of being swallowed.
                    override fun onError(e: Throwable) {
                        recordState = STATE_PLAY_END
                        pb_download.visibility = View.INVISIBLE
                        iv_play_status.visibility = View.VISIBLE
                        ToastHelper.showShortToast("播放失败")
                    }

                    override fun onNext(item: DownloadStatus) {
                    }
                })
        }
    }

    companion object {
        /**
         * These values are only compared for equality, so they just need to differ from each
         * other.
         */
        private const val STATE_NO_RECORD = 0x101
        private const val STATE_RECORDING = 0x102
        private const val STATE_RECORD_END = 0x103
        private const val STATE_PLAYING = 0x105
        private const val STATE_PAUSE_PLAY = 0x106
        private const val STATE_PREVIEWING = 0x104
        private const val STATE_PLAY_END = 0x107

        /**
         * Player mode: show the current recording and play it.
         */
        private const val TYPE_STRATEGY_PLAYER = 0x11 // 查看并播放当前录音
        /**
         * Record mode: record, upload and return a new recording.
         */
        private const val TYPE_MY_RECORD = 0x22 // 录制我的录音

        private const val RECORD_MAX_SECONDS = 30 // 最长录制时间 秒

        /**
         * Opens player mode. If the user records and saves, this activity passes back the MP3_URL
         * extra through onActivityResult.
         */
        fun startForResult(
            activity: Activity,
            requestCode: Int
        ) {
            Intent(activity, MyRecordActivity::class.java).let {
                it.putExtra("START_TYPE", TYPE_STRATEGY_PLAYER)
                activity.startActivityForResult(it, requestCode)
            }
        }

        /**
         * Request code 1 is the one onActivityResult checks before relaying the result.
         */
        fun startForTypeVoice(activity: Activity) {
            Intent(activity, MyRecordActivity::class.java).let {
                it.putExtra("START_TYPE", TYPE_MY_RECORD)
                activity.startActivityForResult(it, 1)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        presenter.attachView(this)
        when (startType) {
            TYPE_MY_RECORD -> {
                vs_to_record.inflate()

                tv_record_again.setOnClickListener { resetRecord() }

                tv_save_record.setOnClickListener { uploadRecord() }

                iv_button.setOnClickListener {
                    // The single button cycles through the states. NO_RECORD asks for permission
                    // and then records. RECORDING stops once at least one second has passed.
                    // RECORD_END or PLAY_END plays the local file. PLAYING and PAUSE_PLAY toggle
                    // with each other. PREVIEWING has no branch, so taps are ignored while the
                    // player is preparing.
                    when (recordState) {
                        STATE_RECORDING -> {
                            // The first tick fires immediately and sets recordTime to 30, so an
                            // instant tap gives 0 seconds and is rejected.
                            if (recordedSeconds < 1) {
                                ToastHelper.showShortToast("至少需要录制1秒")
                                return@setOnClickListener
                            }
                            stopRecording(recordedSeconds)
                        }
                        STATE_NO_RECORD -> {
                            // The permission result arrives asynchronously, and recording starts
                            // only if it is granted.
                            rxPermissions
                                .request(Manifest.permission.RECORD_AUDIO)
                                .subscribe { granted ->
                                    if (granted) {
                                        startRecording()
                                    } else {
                                        ToastHelper.showShortToast(getString(R.string.permission_get))
                                    }
                                }
                        }
                        STATE_RECORD_END, STATE_PLAY_END -> {
                            // startPlayer leaves the state at PREVIEWING until the Handler reports
                            // MSG_STARTED.
                            startPlayer(mMp3FilePath)
                            iv_button.setImageResource(R.drawable.personal_record_stop)
                        }
                        STATE_PLAYING -> {
                            player?.pause()
                            recordState = STATE_PAUSE_PLAY
                            iv_button.setImageResource(R.drawable.personal_record_start)
                        }
                        STATE_PAUSE_PLAY -> {
                            player?.resume()
                            recordState = STATE_PLAYING
                            iv_button.setImageResource(R.drawable.personal_record_stop)
                        }
                    }
                }
            }

            TYPE_STRATEGY_PLAYER -> {
                vs_record_desc.inflate()
                // 播放区域
                ll_record_play.setOnClickListener {
                    // This path is taken while a playback exists or a download is running and it
                    // has not ended. Inside it only PLAYING and PAUSE_PLAY act; PREVIEWING taps
                    // fall through to the return. Any other case starts a new playback below.
                    if ((player != null || recordState == STATE_PREVIEWING) && recordState != STATE_NO_RECORD && recordState != STATE_PLAY_END) {
                        if (recordState == STATE_PLAYING) {
                            player?.pause()
                            animationDrawable?.stop()
                            animationDrawable?.selectDrawable(0)
                            recordState = STATE_PAUSE_PLAY
                            iv_play_status.visibility = View.VISIBLE
                            pb_download.visibility = View.INVISIBLE
                            iv_play_status.setImageResource(R.drawable.voice_not_play)
                        } else if (recordState == STATE_PAUSE_PLAY) {
                            player?.resume()
                            animationDrawable?.start()
                            recordState = STATE_PLAYING
                            iv_play_status.visibility = View.VISIBLE
                            iv_play_status.setImageResource(R.drawable.voice_play)
                            pb_download.visibility = View.INVISIBLE
                        }
                        return@setOnClickListener
                    }
                    // 防止无录音时，点击播放后续播放失败
                    if (mp3Url.isNullOrEmpty()) return@setOnClickListener
                    // 判断是否保存录音文件到本地，保存则播放本地录音文件，否则播放在线录音
                    rxPermissions
                        .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe { granted ->
                            if (granted) downloadAndPlay() else startPlayer(mp3Url!!)
                        }

                    // The progress bar appears only if loading is still running after one second,
                    // so cached files or quick starts do not flash it.
                    pb_download.postDelayed({
                        if (recordState == STATE_PREVIEWING) {
                            iv_play_status.visibility = View.INVISIBLE
                            pb_download.visibility = View.VISIBLE
                        }
                    }, 1_000)
                }

                // 去录音
                iv_to_record.setOnClickListener {
                    // Recording happens in a second instance of this activity in record mode.
                    startForTypeVoice(this@MyRecordActivity)
                }
                // The answer arrives in showVoiceInfo, which sets mp3Url; before that, play taps
                // do nothing.
                presenter.requestVoiceInfo()
            }
        }
    }

    private fun startRecording() {
        // A running playback is released before the recorder takes over.
        if (recordState == STATE_PLAYING) {
            player?.release()
            player = null
        }
        recordState = STATE_RECORDING
        // The old file is deleted so the recorder starts on an empty file.
        val mp3File = File(mMp3FilePath)
        if (mp3File.exists()) {
            mp3File.delete()
        }
        mp3Recorder = Mp3Recorder(mp3File)
        try {
            mp3Recorder?.startRecording()
            tv_title.text = "正在录音…"
            tv_info.visibility = View.GONE
            tv_desc.text = "录音剩余"
            iv_button.setImageResource(R.drawable.personal_record_end)
            // interval emits 0, 1, 2 and so on from time zero. These map to 30, 29, ... and
            // take(31) stops after 0. The tick that maps to 0 stops the recording at the full 30
            // seconds.
            timerDisposable =
                Observable
                    .interval(0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.ioToMain())
                    .map { RECORD_MAX_SECONDS - it }
                    .take(RECORD_MAX_SECONDS + 1L)
                    .subscribe { seconds ->
                        recordTime = seconds.toInt()
                        if (recordTime == 0) {
                            stopRecording(RECORD_MAX_SECONDS)
                        } else {
                            tv_time.text = "${recordTime}s"
                        }
                    }
        } catch (e: IOException) {
            // If the recorder fails to start, the screen goes back to its initial state.
            e.printStackTrace()
            ToastHelper.showShortToast("录音出现异常")
            resetRecord()
        }
    }

    /**
     * Each call builds a new VoicePlayer whose Handler moves recordState and updates the views of
     * whichever mode is active. The state is PREVIEWING right after play until MSG_STARTED
     * arrives.
     */
    private fun startPlayer(uriStr: String) {
        player = VoicePlayer(
            this,
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when (msg.what) {
                        // 开始播放
                        VoicePlayer.MSG_STARTED -> {
                            recordState = STATE_PLAYING
                            if (startType == TYPE_STRATEGY_PLAYER) {
                                iv_play_status.visibility = View.VISIBLE
                                iv_play_status.setImageResource(R.drawable.voice_play)
                                pb_download.visibility = View.INVISIBLE
                                // The cast requires iv_voice's background to be an
                                // AnimationDrawable.
                                animationDrawable = iv_voice.background as AnimationDrawable
                                animationDrawable?.start()
                            }
                        }
                        // 播放结束
                        VoicePlayer.MSG_COMPLETED -> {
                            // On completion the player is released and the state becomes PLAY_END,
                            // so the next tap replays from the start.
                            player?.release()
                            player = null
                            recordState = STATE_PLAY_END
                            if (startType == TYPE_MY_RECORD) {
                                iv_button.setImageResource(R.drawable.personal_record_start)
                            } else if (startType == TYPE_STRATEGY_PLAYER) {
                                animationDrawable?.stop()
                                animationDrawable?.selectDrawable(0)
                                iv_play_status.visibility = View.VISIBLE
                                iv_play_status.setImageResource(R.drawable.voice_not_play)
                            }
                        }
                    }
                }
            }
        )
        player?.play(uriStr)
        recordState = STATE_PREVIEWING
    }

    /**
     * The timer is disposed first so a pending tick cannot call this again. The screen then shows
     * the recorded length and the redo and save buttons.
     */
    private fun stopRecording(recordSeconds: Int) {
        timerDisposable?.dispose()
        recordState = STATE_RECORD_END
        mp3Recorder?.stopRecording()
        mp3Recorder = null
        tv_record_again.visibility = View.VISIBLE
        tv_save_record.visibility = View.VISIBLE
        tv_title.text = "录音完成"
        tv_desc.text = "录音时长"
        tv_time.text = "${recordSeconds}s"
        iv_button.setImageResource(R.drawable.personal_record_start)
    }

    /**
     * Returns the UI to the pre-recording state. The file on disk stays until the next
     * startRecording deletes it.
     */
    private fun resetRecord() {
        if (player != null) {
            player?.release()
            player = null
        }
        recordTime = RECORD_MAX_SECONDS
        tv_title.text = "温馨提示"
        tv_info.visibility = View.VISIBLE
        tv_desc.text = "最多可以录制"
        tv_time.text = "${RECORD_MAX_SECONDS}s"
        iv_button.setImageResource(R.drawable.logo_normal)
        recordState = STATE_NO_RECORD
        tv_record_again.visibility = View.GONE
        tv_save_record.visibility = View.GONE
    }

    private fun uploadRecord() {
        presenter.requestQiNiuToken()
    }

    /**
     * This only sets the result; every caller calls finish afterwards.
     */
    private fun returnResult(mp3Url: String) {
        val resultData = Intent()
        resultData.putExtra("MP3_URL", mp3Url)
        setResult(Activity.RESULT_OK, resultData)
    }

    override fun initData() {
        // Without the extra, the screen opens in player mode.
        startType = intent.getIntExtra("START_TYPE", TYPE_STRATEGY_PLAYER)
        rxPermissions = RxPermissions(this)
        // 存放于Android/data/包名/files/内
        val mp3File = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        // Stored under the app's own external files directory, which needs no storage permission.
        mMp3FilePath = "${mp3File!!.path}${File.separator}zgly.mp3"
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the record-mode child. Its uploaded URL is passed on to this
        // activity's caller, and this screen closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val mp3Url = data!!.getStringExtra("MP3_URL")!!
            returnResult(mp3Url)
            finish()
        }
    }

    override fun onStop() {
        // When the screen leaves view, recording stops; a recording under one second is discarded.
        // Playback is released and the UI is shown as ended.
        when (recordState) {
            STATE_RECORDING -> {
                val seconds = recordedSeconds
                stopRecording(seconds)
                // 超过1秒，停留在录音完成页面
                if (seconds < 1) {
                    resetRecord()
                }
            }
            STATE_PLAYING -> {
                player?.release()
                player = null
                recordState = STATE_PLAY_END
                if (startType == TYPE_MY_RECORD) {
                    iv_button.setImageResource(R.drawable.personal_record_start)
                } else if (startType == TYPE_STRATEGY_PLAYER) {
                    animationDrawable?.stop()
                    animationDrawable?.selectDrawable(0)
                    iv_play_status.visibility = View.VISIBLE
                    iv_play_status.setImageResource(R.drawable.voice_not_play)
                }
            }
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the timer, download, presenter view, recorder and player that may still be
        // active.
        timerDisposable?.dispose()
        downloadSubscription?.unsubscribe()
        presenter.detachView()
        mp3Recorder?.let {
            it.stopRecording()
            mp3Recorder = null
        }
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun loadData() {
    }

    /**
     * Receives the upload token. It checks that the local recording exists, uploads it, and on
     * success builds the public URL from the token's domain plus the returned key.
     */
    override fun showUploadToken(data: QiNiuBean) {
        showLoading()
        val mp3File = File(mMp3FilePath)
        if (!mp3File.exists()) {
            ToastHelper.showShortToast("录音文件不存在，请重新录音")
            dismissLoading()
            return
        }
        ImageUploader
            .uploadFile(
                data,
                mp3File,
                ".mp3"
            ) { _, info, response ->
                dismissLoading()
                if (info.isOK()) {
                    mp3Url = data.domain + response.getString("key")
                    presenter
                        .submitRecord(
                            mapOf(
                                "voice_time" to "$recordedSeconds",
                                "mp3_url" to mp3Url!!
                            )
                        )
                } else {
                    ToastHelper.showShortToast("录音上传失败")
                }
            }
    }

    /**
     * A null bean is ignored. An is_default_voice value of 1 marks the official sample; any other
     * value shows the user's avatar with the cached avatar bitmap as placeholder.
     */
    override fun showVoiceInfo(bean: VoiceInfoBean?) {
        if (bean == null) return
        mp3Url = bean.voice_url
        // 默认录音
        if (bean.is_default_voice != 1) {
            tv_simple.text = "当前录音"
            WuKongApplication
                .context
                .let { context ->
                    Glide
                        .with(context)
                        .load(bean.avatar)
                        .placeholder(
                            BitmapDrawable(
                                resources,
                                WuKongApplication.instance.avatarBitmap
                            )
                        )
                        .into(riv_avatar)
                }
        } else {
            tv_simple.text = "官方示范录音"
        }
        // The duration is shown followed by the 〃 mark.
        tv_record_time.text = "${bean.voice_time}〃"
    }

    /**
     * After the record is submitted, an event is broadcast on EventBus, the new URL is returned to
     * the caller and the screen closes.
     */
    override fun onUploadDone() {
        EventBus.getDefault().post(DualFlagEvent())
        ToastHelper.showShortToast("保存成功")
        returnResult(mp3Url!!)
        finish()
    }

    /**
     * Presenter errors are shown only as a toast; the recording state is not changed.
     */
    override fun showError(
        errorMsg: String,
        errorCode: Int
    ) {
        ToastHelper.showShortToast(errorMsg)
    }
}
