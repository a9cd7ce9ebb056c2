/*
 * A cart icon with a count badge that plays a fly-in and then a shake when an item is added. While
 * animating is true, setCount only stores the number. The shake's end handler clears the flag and
 * re-applies the stored count, so the badge updates once the shake finishes.
 */
package com.renvarex.wukong.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.util.CartFlyAnimator

class ShoppingCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    private var count = 0
    private var animating = false
    private var countView: TextView
    private var carImageView: ImageView

    init {
        // The first ShoppingCarView attribute supplies an optional drawable. Without it, the
        // layout's own image stays.
        val carDrawable = context.obtainStyledAttributes(attrs,R.styleable.ShoppingCarView).run {
            val drawable = getDrawable(0)
            recycle()
            drawable
        }
        LayoutInflater.from(context).inflate(R.layout.custom_shopping_car_view, this, true)
        carImageView = findViewById(R.id.iv_shopping_car)
        countView = findViewById(R.id.tv_count)
        carDrawable?.also {
            carImageView.setImageDrawable(it)
        }
        countView.visibility = View.GONE
    }

    fun getCarView(): View = carImageView

    /**
     * Reads the shown badge text rather than the stored count, falling back to 0 when the text is
     * not a number.
     */
    fun getCount() = countView.text.toString().toIntOrNull() ?: 0

    fun doAddCarAnimation(rootView: ViewGroup, cover: String, onAnimationEnd: () -> Unit) {
        animating = true
        CartFlyAnimator.addFlyingImage(context, rootView, carImageView, cover) {
            // Ten rotation keyframes over 500 ms give nine even steps of about 55 ms. The swing
            // shrinks from 50 to 30 to 10 degrees and ends at 0. It is built inside the block
            // handed to CartFlyAnimator.addFlyingImage.
            ObjectAnimator.ofFloat(carImageView, "rotation", 50f, 0f, -50f, 0f,
                30f, 0f, -30f, 0f,
                10f, 0f).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        animating = false
                        setCount(count)
                        onAnimationEnd()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}

                })
                duration = 500
                start()
            }
        }
    }

    /**
     * Counts of 0 or below hide the badge, and counts above 99 show "99+". For example, 120
     * displays 99+ and 7 displays 7.
     */
    fun setCount(count: Int) {
        this.count = count
        if(animating) {
            return
        }
        if (count <= 0) {
            countView.visibility = View.GONE
        } else {
            countView.visibility = View.VISIBLE
            if(count > 99) {
                countView.text = "99+"
            } else {
                countView.text = count.toString()
            }
        }
    }


}
