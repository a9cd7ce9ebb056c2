/*
 * A video player view built on JzvdStd that adds a mute toggle, a back-click callback and a
 * floating small "tiny" window. enterTiny moves the view from its parent into the activity's decor
 * view at the top-right and remembers that parent; exitTiny moves it back and restores normal
 * screen, so exitTiny relies on enterTiny having run first. volumeOpen is shared state, reapplied
 * to the media interface on toggle, on prepare and on return to normal screen. onVideoSizeChanged
 * precomputes the tiny size that enterTiny prefers over its arguments.
 */
package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.BarUtils;
import com.renvarex.wukong.R;
import com.renvarex.wukong.util.DensityUtil;

import cn.jzvd.JZUtils;

public class JzvdStdProductDetail extends JzvdStd {

    public ClickUi clickUi;
    public ImageView volumeButton;
    /**
     * True maps to volume 1f on both channels and false to 0f.
     */
    public boolean volumeOpen = true;
    /**
     * Pixel sizes for the tiny window; they stay 0 until onVideoSizeChanged fills them.
     */
    public int tinyWidth = 0;
    public int tinyHeight = 0;

    /**
     * Set by enterTiny and read by exitTiny to reattach the view where it came from.
     */
    public ViewGroup originalParent;

    public boolean isTiny = false;

    public JzvdStdProductDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std_product_detail;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        volumeButton = findViewById(R.id.volume_button);
        volumeButton.setOnClickListener(this);
    }

    /**
     * Left empty so the base class's float-screen clearing never runs for this player.
     */
    @Override
    public void clearFloatScreen() {

    }

    public void setClickUi(ClickUi clickUi) {
        this.clickUi = clickUi;
    }

    public void setIsTiny(Boolean isTiny) {
        this.isTiny = isTiny;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            // Back is forwarded to clickUi only in states 5 or 6; super.onClick below still
            // handles it afterwards.
            if (state == 5
                    || state == 6) {
                if (clickUi != null) {
                    clickUi.onBackClick();
                }
            }
        } else if (i == R.id.volume_button) {
            volumeOpen = !volumeOpen;
            volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
            // With no media yet, only the flag and icon change; onPrepared applies the volume
            // later.
            if (mediaInterface != null) {
                mediaInterface.setVolume(volumeOpen ? 1f : 0f, volumeOpen ? 1f : 0f);
            }
        }
        super.onClick(v);
    }

    @Override
    public void clickBackTiny() {
        exitTiny();
        cn.jzvd.Jzvd.goOnPlayOnPause();
    }

    @Override
    public void setScreenTiny() {
        super.setScreenTiny();
        // Tiny mode hides the volume button and shows the thin bottom bar; exitTiny makes the
        // button visible again.
        volumeButton.setVisibility(GONE);
        bottomProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        loadingProgressBar.setVisibility(GONE);
        replayTextView.setVisibility(GONE);
        // The start button shows a replay icon over the poster instead of the base replay text.
        startButton.setImageResource(R.drawable.jz_click_replay_selector);
        posterImageView.setVisibility(VISIBLE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        if (mediaInterface != null) {
            if (!volumeOpen) {
                mediaInterface.setVolume(0, 0);
            }
        }
        // The icon is synced even when mediaInterface is null.
        volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Applies the stored flag to newly prepared media, so a mute chosen before playback takes
        // effect.
        mediaInterface.setVolume(volumeOpen ? 1f : 0f, volumeOpen ? 1f : 0f);
        volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
    }

    public void setVolumeOpen(Boolean volumeOpen) {
        this.volumeOpen = volumeOpen;
    }

    public interface ClickUi {
        void onBackClick();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // If playback finishes while floating, the view returns to its original parent.
        if (isTiny) {
            exitTiny();
            cn.jzvd.Jzvd.goOnPlayOnPause();
        }
    }

    public void exitTiny() {
        isTiny = false;
        ((ViewGroup) getParent()).removeView(this);
        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Reattached with MATCH_PARENT, not with the layout params it had before entering tiny
        // mode.
        originalParent.addView(this, parameter);
        volumeButton.setVisibility(VISIBLE);
        setScreenNormal();
    }

    public void enterTiny(int width,int height){
        // Tiny mode is not entered in these player states
        if (state == 0
                || state == 8
                || state == 7) return;
        isTiny = true;
        ViewGroup vp = (ViewGroup) (getParent());
        // jzvdContext also switches to the original parent's context.
        originalParent = vp;
        jzvdContext = vp.getContext();
        vp.removeView(this);
        ViewGroup contentView = (ViewGroup) JZUtils.scanForActivity(getContext())
                .getWindow()
                .getDecorView();

        // Use the size computed from the video's aspect ratio once it is known
        int t_width = this.tinyWidth > 0 ? tinyWidth : width;
        // Both sizes depend on tinyWidth > 0, so the computed sizes are used only as a pair.
        int t_height = this.tinyWidth > 0 ? tinyHeight : height;
        int gravity = Gravity.RIGHT;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(t_width, t_height);
        lp.gravity = gravity;
        // With Gravity.RIGHT, the window sits at the top-right, 60dp below the status bar and 16dp
        // from the edge.
        lp.topMargin = DensityUtil.dpToPx(60f) + BarUtils.getStatusBarHeight();
        lp.rightMargin = DensityUtil.dpToPx(16f);
        contentView.addView(this, lp);
        setScreenTiny();
    }

    @Override
    public void onCLickUiToggleToClear() {
        super.onCLickUiToggleToClear();
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        bottomContainer.setVisibility(GONE);
    }

    public Boolean getIsTiny(){
        return this.isTiny;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
        // Example at density 3: 1920x1080 gives fps ≈ 1.778, so tinyWidth = 420 and tinyHeight =
        // 236; 1080x1920 gives fps 0.5625, so tinyHeight = 420 and tinyWidth = 236.
        float fps = (float) videoWidth / videoHeight;
        // An exception leaves the previous tiny sizes in place.
        try{
            // Fit the longer side of the tiny window to 140dp
            if(fps>1){
                tinyWidth = DensityUtil.INSTANCE.dp2px(140);
                tinyHeight = (int)(tinyWidth/fps);
            }else {
                tinyHeight = DensityUtil.INSTANCE.dp2px(140);
                tinyWidth = (int)(tinyHeight * fps);
            }
        }catch(Exception e){
        }
    }
}
