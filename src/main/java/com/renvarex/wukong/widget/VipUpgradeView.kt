/*
 * Plays a VIP upgrade effect: it writes the price and level into an inflated layout, plays a sound
 * and, when asked, runs animations on the price text and four star images. startAnimation builds
 * one AnimatorSet in which the looping star fades and the two-step price motion start together.
 * The star animators are also kept in animators so release can cancel them. release runs before
 * each new animation and on detach, where the MediaPlayer is freed as well.
 */
package com.renvarex.wukong.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R

class VipUpgradeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first playAudio and reused for later upgrades; it is set back to null on
     * detach, so a later call creates a fresh player.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds only the four star animators; the price animators are reached through animatorSet.
     */
    private val animators = mutableListOf<Animator>()

    init {
        // 增加 view 布局
        addView(
            LayoutInflater
                .from(context).inflate(R.layout.view_upgrade_layout, this, false)
        )
    }

    companion object {
        /**
         * Shared by all instances through the companion object; each star fade cycle lasts this
         * many milliseconds.
         */
        private var loopDuration = 3000L
    }

    /**
     * 显示升级
     *
     * @param level      [String]
     * @param price      [String]
     * @param animOpen   [Boolean]
     */
    fun showUpgrade(level: String, price: String, animOpen: Boolean) {
        findViewById<TextView>(R.id.tvPrice).text = price
        // level must parse as an integer, or toInt throws NumberFormatException; a level of "3" is
        // shown as VIP3.
        findViewById<TextView>(R.id.tvLevel).text = String.format("VIP%d", level.toInt())
        if (animOpen) startAnimation()
        // The sound plays on every call, whether or not animation was requested.
        playAudio()
    }

    private fun playAudio() {
        if (mediaPlayer == null) mediaPlayer = MediaPlayer.create(
            context, R.raw.upgrade
        )
        mediaPlayer!!.start()
    }

    // 开启动画
    private fun startAnimation() {
        // Cancel and forget the animators from any earlier run before building a new set.
        release()
        animatorSet = AnimatorSet()
        createPriceAnimations(animatorSet!!)
        animatorSet?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
        // Releasing frees the player's native resources, and clearing the field keeps playAudio
        // from starting a released player.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun release() {
        // The star animators repeat forever, so the set never ends by itself and has to be
        // cancelled here.
        animatorSet?.cancel()
        if (animators.isNotEmpty()) {
            animators.forEach {
                it.cancel()
            }
            animators.clear()
        }
    }

    private fun createWhiteStatAnimations(animatorSet: AnimatorSet): AnimatorSet.Builder {
        // The five alpha values give four 750 ms segments over the 3000 ms cycle, so each star
        // fades in and out twice per cycle.
        val whiteStat1AnimUp =
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.imgWhiteStat1), View.ALPHA, 0f, 1f
                , 0f, 1f, 0f
            )
        val whiteStat2AnimUp =
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.imgWhiteStat2), View.ALPHA, 0f, 1f
                , 0f, 1f, 0f
            )
        animators.add(whiteStat1AnimUp)
        animators.add(whiteStat2AnimUp)
        whiteStat1AnimUp.repeatCount = ValueAnimator.INFINITE
        whiteStat2AnimUp.repeatCount = ValueAnimator.INFINITE
        whiteStat1AnimUp.duration = loopDuration
        whiteStat2AnimUp.duration = loopDuration
        // play anchors the builder on the first white star; every animation later joined with with
        // starts at the same moment.
        return animatorSet.play(whiteStat1AnimUp).with(whiteStat2AnimUp)
    }

    private fun addYellowStatAnimations(builder: AnimatorSet.Builder) {
        val yellowStat1AnimUp =
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.imgYellowStat1), View.ALPHA, 0f, 1f
                , 0f, 1f, 0f
            )
        val yellowStat2AnimUp =
            ObjectAnimator.ofFloat(
                findViewById<ImageView>(R.id.imgYellowStat2), View.ALPHA, 0f, 1f
                , 0f, 1f, 0f
            )
        animators.add(yellowStat1AnimUp)
        animators.add(yellowStat2AnimUp)
        yellowStat1AnimUp.repeatCount = ValueAnimator.INFINITE
        yellowStat2AnimUp.repeatCount = ValueAnimator.INFINITE
        yellowStat1AnimUp.duration = loopDuration
        yellowStat2AnimUp.duration = loopDuration
        builder.with(yellowStat1AnimUp)
            .with(yellowStat2AnimUp)
    }

    private fun createPriceAnimations(animatorSet: AnimatorSet): AnimatorSet.Builder {
        val priceAnimUpY =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.TRANSLATION_Y, 0f, -100f
            )
        val priceAnimUpX0 =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.SCALE_X, 0f, 1.3f
            )
        val priceAnimUpY0 =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.SCALE_Y, 0f, 1.3f
            )
        val priceAnimUpZ0 =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.ALPHA, 0f, 1f
            )
        val priceAnimLowY =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.TRANSLATION_Y, -100f, -200f
            )
        val priceAnimLowZ =
            ObjectAnimator.ofFloat(
                findViewById<TextView>(R.id.tvPrice), View.ALPHA, 1f, 0f
            )
        priceAnimUpZ0.duration = 1000
        priceAnimUpX0.duration = 1000
        priceAnimUpY0.duration = 1000
        priceAnimUpY.duration = 1000
        priceAnimLowZ.duration = 1000
        priceAnimLowY.duration = 1000
        val priceAnimatorSet = AnimatorSet()
        // The builder stays anchored on priceAnimUpY, so both before calls start the fall and fade
        // when the 1000 ms rise ends. That gives a 2000 ms run: translationY goes from 0 to -100
        // px while the text scales from 0 to 1.3 and fades in, then from -100 to -200 px while it
        // fades out at scale 1.3.
        priceAnimatorSet
            .play(priceAnimUpY)
            .with(priceAnimUpX0)
            .with(priceAnimUpY0)
            .with(priceAnimUpZ0)
            .before(priceAnimLowY)
            .before(priceAnimLowZ)

        val builder = createWhiteStatAnimations(animatorSet)
        addYellowStatAnimations(builder)
        // The price set starts together with the stars, and cancelling the outer set in release
        // also stops it.
        builder.with(priceAnimatorSet)
        return builder
    }
}
