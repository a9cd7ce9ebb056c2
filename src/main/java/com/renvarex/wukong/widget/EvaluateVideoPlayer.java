/*
 * Jzvd player that hides the library's bottom controls, bottom progress bar and loading spinner in
 * every UI state, and reports progress to an optional external ProgressBar instead. Volume is a
 * static field, so muting one instance applies to all of them, and it is reapplied each time a
 * player finishes preparing. startVideo builds the media interface by reflection from the class
 * given to setUp, and setUpIjk selects JZMediaIjk. During preloading, the player waits until
 * startVideoAfterPreloading to make itself the current player.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.renvarex.wukong.R;

import java.lang.reflect.InvocationTargetException;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;

public class EvaluateVideoPlayer extends JzvdStd {

    /**
     * Only 1 and 0 are written here, so toggleMute switches between full volume and silence.
     */
    public static float volume = 1;
    public ProgressBar progressBar;

    public EvaluateVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpIjk(JZDataSource dataSourceObjects, int defaultArrayIndex) {
        super.setUp(dataSourceObjects, defaultArrayIndex, JZMediaIjk.class);
    }

    /**
     * The static volume changes even when no media interface exists or setVolume throws, so the
     * new value still takes effect at the next onPrepared.
     */
    public void toggleMute() {
        if (EvaluateVideoPlayer.volume == 1) {
            EvaluateVideoPlayer.volume = 0;
        } else {
            EvaluateVideoPlayer.volume = 1;
        }
        try {
            if (mediaInterface != null) {
                mediaInterface.setVolume(EvaluateVideoPlayer.volume, EvaluateVideoPlayer.volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPreloading() {
        super.startPreloading();
    }

    @Override
    public void startVideo() {
        // A preloading player is not made current yet; startVideoAfterPreloading does that once
        // playback is actually wanted.
        if (!preloading) {
            Jzvd.setCurrentJzvd(this);
        }
        try {
            // The media interface class must have a constructor taking a Jzvd. If reflection
            // fails, the error is only printed and mediaInterface keeps its previous value, which
            // may be null.
            mediaInterface = (JZMediaInterface)
                    mediaInterfaceClass
                            .getConstructor(Jzvd.class)
                            .newInstance(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The texture view is attached, transient audio focus is requested and the screen is kept
        // on before the preparing state is shown.
        addTextureView();
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(Jzvd.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onStatePreparing();
        // Only the preloading path calls prepare directly.
        if (preloading) {
            if (mediaInterface != null) {
                mediaInterface.prepare();
            }
        }
    }

    @Override
    public void startVideoAfterPreloading() {
        // This matches startVideo, which skipped setCurrentJzvd while preloading.
        if (preloading) {
            Jzvd.setCurrentJzvd(this);
        }
        super.startVideoAfterPreloading();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        replayTextView.setVisibility(GONE);
        // At completion the replay text is hidden and the play icon and poster are shown instead.
        startButton.setImageResource(R.drawable.jz_click_play_selector);
        posterImageView.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        // Returning to normal resets the external bar, so it does not keep the last playback's
        // progress.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch released on the start button is handled here and consumed; when state is 6
        // playback resumes, otherwise it pauses. Any other touch goes to the base class.
        int id = v.getId();
        if (id == R.id.start && event.getAction() == MotionEvent.ACTION_UP) {
            if (state == 6) {
                Jzvd.goOnPlayOnResume();
            } else {
                Jzvd.goOnPlayOnPause();
            }
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        // The built-in controls are hidden once at init, and again after each base UI change
        // below, because the base calls can show them again.
        super.init(context);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared() {
        // Applying the shared volume here lets a newly prepared video follow the current mute
        // setting.
        super.onPrepared();
        try {
            if (mediaInterface != null) {
                mediaInterface.setVolume(volume, volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        // The external bar receives the same progress value that the base class handles.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
