package com.renvarex.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.e_2;
import com.renvarex.wukong.R;
import com.renvarex.wukong.util.DensityUtil;

import util.ActivityUtils;

/**
 * Player view that can leave its parent for a small floating window on the activity's decor view
 * and return to the saved parent later.
 */
public class JzvdStdProductDetail extends JzvdStd {

    public ClickUi clickUi;
    public ImageView volumeButton;
    public boolean volumeOpen = true;
    public int tinyWidth = 0;
    public int tinyHeight = 0;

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
    public void q(Context context) {
        super.q(context);
        volumeButton = findViewById(R.id.volume_button);
        volumeButton.setOnClickListener(this);
    }

    @Override
    public void e() {

    }

    public void setClickUi(ClickUi clickUi) {
        this.clickUi = clickUi;
    }

    /**
     * Passing a null Boolean throws when it is unboxed.
     */
    public void setIsTiny(Boolean isTiny) {
        this.isTiny = isTiny;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            // Back is forwarded to clickUi only in these two states. super.onClick still runs for
            // every id.
            if (a == 5
                    || a == 6) {
                if (clickUi != null) {
                    clickUi.onBackClick();
                }
            }
        } else if (i == R.id.volume_button) {
            volumeOpen = !volumeOpen;
            volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
            if (g != null) {
                g.setVolume(volumeOpen ? 1f : 0f, volumeOpen ? 1f : 0f);
            }
        }
        super.onClick(v);
    }

    @Override
    public void t0() {
        exitTiny();
        cn.jzvd.a_2.l();
    }

    @Override
    public void L() {
        super.L();
        volumeButton.setVisibility(GONE);
        j0.setVisibility(VISIBLE);
    }

    @Override
    public void k0() {
        super.k0();
        r.setVisibility(GONE);
        j0.setVisibility(GONE);
        k0.setVisibility(GONE);
        r0.setVisibility(GONE);
        k.setImageResource(R.drawable.jz_click_replay_selector);
        m0.setVisibility(VISIBLE);
    }

    @Override
    public void K() {
        super.K();
        if (g != null) {
            // Only a muted state is applied here. The icon is synced in both cases.
            if (!volumeOpen) {
                g.setVolume(0, 0);
            }
        }
        volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
    }

    @Override
    public void u() {
        super.u();
        g.setVolume(volumeOpen ? 1f : 0f, volumeOpen ? 1f : 0f);
        volumeButton.setImageResource(volumeOpen ? R.drawable.ic_video_volume_open : R.drawable.ic_video_volume_close);
    }

    public void setVolumeOpen(Boolean volumeOpen) {
        this.volumeOpen = volumeOpen;
    }

    public interface ClickUi {
        void onBackClick();
    }

    @Override
    public void x() {
        super.x();
        // Restores the view only when it is floating.
        if (isTiny) {
            exitTiny();
            cn.jzvd.a_2.l();
        }
    }

    public void exitTiny() {
        // Call only after enterTiny has run, since originalParent is set there. The view is
        // removed first because a view may have only one parent.
        isTiny = false;
        ((ViewGroup) getParent()).removeView(this);
        FrameLayout.LayoutParams parameter = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        originalParent.addView(this, parameter);
        volumeButton.setVisibility(VISIBLE);
        K();
    }

    public void enterTiny(int width,int height){
        // Tiny mode is not entered in these player states
        if (a == 0
                || a == 8
                || a == 7) return;
        isTiny = true;
        ViewGroup vp = (ViewGroup) (getParent());
        // Saved before removal so exitTiny can put the view back.
        originalParent = vp;
        L = vp.getContext();
        vp.removeView(this);
        ViewGroup contentView = (ViewGroup) ActivityUtils.getActivity(getContext())
                .getWindow()
                .getDecorView();

        // Use the size computed from the video's aspect ratio once it is known
        int t_width = this.tinyWidth > 0 ? tinyWidth : width;
        // tinyWidth and tinyHeight are set together in F, so tinyWidth alone decides whether the
        // computed size is used.
        int t_height = this.tinyWidth > 0 ? tinyHeight : height;
        int gravity = Gravity.RIGHT;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(t_width, t_height);
        lp.gravity = gravity;
        lp.topMargin = dimen.DisplayUtils.dpToPx(60f) + e_2.b();
        lp.rightMargin = dimen.DisplayUtils.dpToPx(16f);
        contentView.addView(this, lp);
        L();
    }

    @Override
    public void F0() {
        super.F0();
        r.setVisibility(GONE);
    }

    @Override
    public void G0() {
        super.G0();
        r.setVisibility(GONE);
    }

    public Boolean getIsTiny(){
        return this.isTiny;
    }

    @Override
    public void F(int videoWidth, int videoHeight) {
        super.F(videoWidth, videoHeight);
        // Integer division is avoided by the float cast: 1920x1080 gives 1.78, and if dp2px(140)
        // is 420 the window is 420x236. A ratio of exactly 1 takes the else branch, giving a 140dp
        // square. A zero video height gives an infinite ratio and a tinyHeight of 0.
        float fps = (float) videoWidth / videoHeight;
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
