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

import player.MediaEngine;
import player.MediaSource;
import player.PlayerUtils;

public class EvaluateVideoPlayer extends JzvdStd {

    /**
     * Static, so muting is shared by every player instance and persists across them.
     */
    public static float volume = 1;
    public ProgressBar progressBar;

    public EvaluateVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpIjk(MediaSource dataSourceObjects, int defaultArrayIndex) {
        super.P(dataSourceObjects, defaultArrayIndex, JZMediaIjk.class);
    }

    /**
     * Flips between full and muted; the new value is applied immediately only when g is set.
     */
    public void toggleMute() {
        if (EvaluateVideoPlayer.volume == 1) {
            EvaluateVideoPlayer.volume = 0;
        } else {
            EvaluateVideoPlayer.volume = 1;
        }
        try {
            if (g != null) {
                g.setVolume(EvaluateVideoPlayer.volume, EvaluateVideoPlayer.volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void U() {
        super.U();
    }

    @Override
    public void W() {
        if (!t) {
            Jzvd.setCurrentJzvd(this);
        }
        // The engine is built reflectively from f through its Jzvd constructor; on any reflection
        // failure the error is only printed, and the prepare call below is skipped when g stays
        // null.
        try {
            g = (MediaEngine)
                    f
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
        a();
        z = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient music focus, and keeps the screen on while playing.
        z.requestAudioFocus(Jzvd.h0, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        PlayerUtils.findActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        C();
        if (t) {
            if (g != null) {
                g.prepare();
            }
        }
    }

    @Override
    public void X() {
        if (t) {
            Jzvd.setCurrentJzvd(this);
        }
        super.X();
    }

    @Override
    public void k0() {
        super.k0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
        r0.setVisibility(GONE);
        // Unlike the other overrides, this one also changes k's image and shows m0.
        k.setImageResource(2131231623);
        m0.setVisibility(VISIBLE);
    }

    @Override
    public void l0() {
        super.l0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public void m0() {
        super.m0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k.setVisibility(GONE);
        k0.setVisibility(GONE);
        // Progress restarts at zero here, while v below keeps the bar in step during playback.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void n0() {
        super.n0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public void o0() {
        super.o0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // A release on the start view is handled here and consumed; every other touch falls
        // through to the base class.
        if (id == R.id.start && event.getAction() == MotionEvent.ACTION_UP) {
            if (a == 6) {
                Jzvd.m();
            } else {
                Jzvd.l();
            }
            return true;
        }
        return super.onTouch(v, event);
    }

    @Override
    public void p0() {
        super.p0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public void q(Context context) {
        super.q(context);
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public void q0() {
        super.q0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    @Override
    public void r0() {
        super.r0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void u() {
        super.u();
        // Reapplies the shared volume after the base call, so a new engine starts muted if muting
        // is on.
        try {
            if (g != null) {
                g.setVolume(volume, volume);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void v(int progress, long position, long duration) {
        super.v(progress, position, duration);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }
}
