/*
 * Runs a two-stage add-to-cart animation for a round product image. addFlyingImage adds the image
 * to parentView, centred horizontally, and shrinks it with a bounce. When that ends,
 * FlyEndListener starts animateFlyToCart, which moves the image along a curve onto cartView and
 * fades it. When the flight ends, RemoveViewListener removes the image and runs the caller's
 * callback. The same image view passes through every stage and stays a child of parentView from
 * addView until removeView. Because its params are RelativeLayout.LayoutParams, the margins only
 * take effect in a RelativeLayout parent.
 */
package com.renvarex.wukong.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

object CartFlyAnimator {

    /**
     * 更新图片的缩放效果
     */
    private fun updateImageScale(
        goodImageView: RoundedImageView,
        animator: ValueAnimator
    ) {
        // animatedValue goes from 1.0 to 0.2 through the BounceInterpolator, so the image ends at
        // a fifth of its size. Setting both axes to the same value keeps it round.
        val cVal = animator.animatedValue as Float
        goodImageView.scaleX = cVal
        goodImageView.scaleY = cVal
    }

    /**
     * 更新图片的位置和透明度
     */
    private fun updateImagePosition(
        pathMeasure: PathMeasure,
        goodImageView: ImageView,
        startX: Float,
        startY: Float,
        animator: ValueAnimator
    ) {
        val pos = FloatArray(2)
        val mCurrentPosition = animator.animatedValue as Float // 当前时间点运动到的距离

        // 获取在运动轨迹当前距离的点的坐标，并赋值给pos数组
        pathMeasure.getPosTan(mCurrentPosition, pos, null)
        // The path was built from getLocationOnScreen values, so the point is in screen
        // coordinates. Subtracting the start point turns it into an offset from where the view is
        // laid out, which makes the translation (0,0) at distance 0.
        goodImageView.translationX = pos[0] - startX
        goodImageView.translationY = pos[1] - startY
        // Alpha falls linearly from 1 to 0.5 over the flight. For example, at the 40% mark it is 1
        // - 0.4/2 = 0.8.
        goodImageView.alpha = 1 - animator.animatedFraction / 2
    }

    /**
     * 在父视图中添加飞行图片
     */
    fun addFlyingImage(
        context: Context,
        parentView: ViewGroup,
        cartView: View,
        cover: String,
        onAnimationEnd: () -> Unit
    ) {
        val screenWidth = ScreenInfo.screenWidth!!
        val imageViewSize = ScreenInfo.dpToPx(200f)!!

        val goodImageView = RoundedImageView(context).apply {
            // A corner radius of half the side turns the square view into a circle.
            cornerRadius = imageViewSize / 2.0f
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Glide fills the view on its own schedule, so the scale animation can start before
            // the picture appears.
            Glide.with(context).load(cover).into(this)
        }

        val params = RelativeLayout.LayoutParams(imageViewSize, imageViewSize).apply {
            // The same value is used for the left and top margins. For example, a 1080px screen
            // with a 600px image gives 240px from the left and 240px from the top.
            val margin = (screenWidth - imageViewSize) / 2
            setMargins(margin, margin, 0, 0)
        }
        parentView.addView(goodImageView, params)

        val animator = ValueAnimator.ofFloat(1.0f, 0.2f).apply {
            interpolator = BounceInterpolator()
            duration = 400
            addUpdateListener { updateImageScale(goodImageView,it) }
            // The flight stage starts only when this scale animator reports its end.
            addListener(FlyEndListener(parentView, goodImageView, cartView, onAnimationEnd))
        }
        animator.start()
    }

    /**
     * 动画结束后执行飞入购物车的动画
     */
    private class FlyEndListener(
        private val group: ViewGroup,
        private val view: RoundedImageView,
        private val cartView: View,
        private val onEnd: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        /**
         * Positions are read here, after the shrink, so the flight starts from where the shrunk
         * image actually sits.
         */
        override fun onAnimationEnd(animator: Animator) {
            animateFlyToCart(group, view, cartView, onEnd)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 动画结束后移除视图
     */
    private class RemoveViewListener(
        private val group: ViewGroup,
        private val view: ImageView,
        private val onEnd: () -> Unit
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // The image is removed before onEnd runs, so the callback sees the parent without it.
            group.removeView(view)
            onEnd()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * 执行飞入购物车的动画
     */
    private fun animateFlyToCart(
        group: ViewGroup,
        view: ImageView,
        view1: View,
        onAnimationEnd: () -> Unit
    ) {
        val startLoc = IntArray(2)
        view.getLocationOnScreen(startLoc)

        val endLoc = IntArray(2)
        view1.getLocationOnScreen(endLoc)

        val startX = startLoc[0].toFloat()
        val startY = startLoc[1].toFloat()
        val endX = endLoc[0].toFloat()
        val endY = endLoc[1].toFloat()

        // The control point takes the cart's X and the midpoint of the two Ys, so the curve bows
        // toward the cart's column. For example, start (400,600) and end (900,1800) give a control
        // point of (900,1200).
        val controlPointY = (startY + endY) * 1.0f / 2

        val path = Path().apply {
            moveTo(startX, startY)
            quadTo(endX, controlPointY, endX, endY) // 使用二阶贝塞尔曲线
        }

        // forceClosed is false, so length is the arc length of the open curve from the start to
        // the cart.
        val pathMeasure = PathMeasure(path, false)

        // Animating the distance from 0 to the full length with a LinearInterpolator moves the
        // image at constant speed along the curve for 500 ms.
        ValueAnimator.ofFloat(0f, pathMeasure.length).apply {
            duration = 500
            interpolator = LinearInterpolator()
            addUpdateListener { updateImagePosition(pathMeasure,view, startX, startY, it) }
            addListener(RemoveViewListener(group, view, onAnimationEnd))
            start()
        }
    }

}
