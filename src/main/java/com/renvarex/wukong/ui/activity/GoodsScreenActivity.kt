/*
 * A price-range filter screen: it pre-fills one pair of min/max fields from the launch intent, and
 * focus listeners track which pair, unit price or total price, is active in priceType. Confirm
 * checks the active pair and returns min, max and type as the activity result. Tapping the
 * backdrop, pressing back and confirming all lead to dismissWithAnimation, which fades the
 * backdrop and slides the content panel right before finishing. After the first resume, the
 * backdrop fades in from the fully transparent alpha set in initView.
 */
package com.renvarex.wukong.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.ToastUtil

class GoodsScreenActivity : BaseActivity() {

    /**
     * Set once dismissal starts, so repeated taps or back presses cannot start a second exit
     * animation or call finish twice.
     */
    private var exiting: Boolean = false
    /**
     * Makes the enter fade run only on the first onResume, not each time the screen comes back to
     * the foreground.
     */
    private var firstResume: Boolean = true
    /**
     * -1 means no pair chosen, 0 the unit-price pair and 1 the total-price pair. The intent, the
     * focus listeners and reset write it; confirm reads it, and it is sent back as keyType.
     */
    private var priceType = -1

    companion object {
        /**
         * The extra keys must match those read in readIntentExtras; type uses the same 0/1 meaning
         * as priceType.
         */
        fun createIntent(context: Context,
                         type: Int,
                         minPrice: Float,
                         maxPrice: Float
        ): Intent {
            val intent = Intent(context, GoodsScreenActivity::class.java)
            intent.putExtra("valueType", type)
            intent.putExtra("valueMaxPrice", maxPrice)
            intent.putExtra("valueMinPrice", minPrice)
            return intent
        }

        fun newIntent(context: Context, type: Int, minPrice: Float, maxPrice: Float) = createIntent(context, type, minPrice, maxPrice)
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_screen

    override fun initView() {
        readIntentExtras()
        // Starts the backdrop transparent so the delayed enter animator can fade its alpha from 0
        // to 255.
        findViewById<RelativeLayout>(R.id.rootView).background.alpha = 0
        setupListeners()
    }

    override fun initData() {
    }

    private fun readIntentExtras() {
        if (intent != null) {
            priceType = intent.getIntExtra("valueType", -1)
            val minPrice = intent.getFloatExtra("valueMinPrice", 0f)
            val maxPrice = intent.getFloatExtra("valueMaxPrice", 0f)
            // Only type 1 (total) or 0 (unit) pre-fills a pair; -1 or any other value leaves all
            // fields empty. For example, type 1 with min 10f and max 50f shows "10.0" and "50.0"
            // in the total fields.
            if (priceType == 1) {
                findViewById<EditText>(R.id.tv_sum_max_price).setText(maxPrice.toString())
                findViewById<EditText>(R.id.tv_sum_min_price).setText(minPrice.toString())
            } else if (priceType == 0) {
                findViewById<EditText>(R.id.tv_unit_max_price).setText(maxPrice.toString())
                findViewById<EditText>(R.id.tv_unit_min_price).setText(minPrice.toString())
            }

        }
    }

    override fun start() {

    }

    private fun setupListeners() {
        findViewById<Button>(R.id.tvReset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.tv_sum_max_price).setText("")
                findViewById<EditText>(R.id.tv_sum_min_price).setText("")
                findViewById<EditText>(R.id.tv_unit_min_price).setText("")
                findViewById<EditText>(R.id.tv_unit_max_price).setText("")
                // With no pair chosen, a confirm before any field gains focus returns 0 and 0 with
                // keyType -1.
                priceType = -1
            }

        })
        // Consumes taps on the panel so they do not reach rootView and dismiss the screen.
        findViewById<LinearLayout>(R.id.contentLayout).setOnClickListener((EmptyClickListener))
        // Dismisses without calling setResult, so a tap on the backdrop alone returns no prices.
        findViewById<RelativeLayout>(R.id.rootView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissWithAnimation()
            }
        })
        findViewById<Button>(R.id.tvConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirmPrices()
            }
        })

        // hasFocus is ignored, so losing focus also sets priceType. After a focus change, it holds
        // the pair whose listener ran last.
        findViewById<EditText>(R.id.tv_unit_min_price).onFocusChangeListener = UnitPriceFocusListener()
        findViewById<EditText>(R.id.tv_unit_max_price).onFocusChangeListener = UnitPriceFocusListener()

        findViewById<EditText>(R.id.tv_sum_max_price).onFocusChangeListener = SumPriceFocusListener()
        findViewById<EditText>(R.id.tv_sum_min_price).onFocusChangeListener = SumPriceFocusListener()

    }

    /**
     * Marks the unit pair active by giving it the screen_tag_true colours and dimming the total
     * pair with screen_tag_false.
     */
    inner class UnitPriceFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            priceType = 0
            findViewById<EditText>(R.id.tv_sum_max_price).setTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_sum_min_price).setTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_sum_max_price).setHintTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_sum_min_price).setHintTextColor(resources.getColor(R.color.screen_tag_false))
            
            findViewById<EditText>(R.id.tv_unit_min_price).setTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_unit_max_price).setTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_unit_max_price).setHintTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_unit_min_price).setHintTextColor(resources.getColor(R.color.screen_tag_true))
        }
    }

    /**
     * Mirror of UnitPriceFocusListener: marks the total pair active and dims the unit pair.
     */
    inner class SumPriceFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            priceType = 1
            findViewById<EditText>(R.id.tv_unit_min_price).setTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_unit_max_price).setTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_unit_min_price).setHintTextColor(resources.getColor(R.color.screen_tag_false))
            findViewById<EditText>(R.id.tv_unit_max_price).setHintTextColor(resources.getColor(R.color.screen_tag_false))

            findViewById<EditText>(R.id.tv_sum_max_price).setTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_sum_min_price).setTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_sum_max_price).setHintTextColor(resources.getColor(R.color.screen_tag_true))
            findViewById<EditText>(R.id.tv_sum_min_price).setHintTextColor(resources.getColor(R.color.screen_tag_true))

        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            // Waits 300 ms before starting the 500 ms backdrop fade-in.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    createEnterAnimator().start()
                }

            }, 300)
        }
        firstResume = false
    }


    private fun confirmPrices() {

        val unitMixStr = findViewById<EditText>(R.id.tv_unit_min_price).text.toString()
        val unitMaxStr = findViewById<EditText>(R.id.tv_unit_max_price).text.toString()
        // An empty or unparseable field counts as 0f, so "abc" and "" both become 0.
        var unitMaxPrice = if (!TextUtils.isEmpty(unitMaxStr)) unitMaxStr.toFloatOrNull() ?: 0f else 0f
        var unitMinPrice = if (!TextUtils.isEmpty(unitMixStr)) unitMixStr.toFloatOrNull() ?: 0f else 0f


        val sunMinStr = findViewById<EditText>(R.id.tv_sum_min_price).text.toString()
        val sumMaxStr = findViewById<EditText>(R.id.tv_sum_max_price).text.toString()
        val sumMaxPrice = if (!TextUtils.isEmpty(sumMaxStr)) sumMaxStr.toFloatOrNull() ?: 0f else 0f
        val sumMinPrice = if (!TextUtils.isEmpty(sunMinStr)) sunMinStr.toFloatOrNull() ?: 0f else 0f
        // 单价最高价格不能低于单价最低价格
        // 总价最高价格不能低于总价最低价格
        if (priceType == 0) {
            // Equal bounds pass. With min 20 and max 10, a toast is shown and the screen stays
            // open. Two empty fields give 0 and 0, which also passes.
            if (unitMaxPrice < unitMinPrice) {
                ToastUtil.showToast("单价区间最低价不能高于单价最高价价格")
                return
            }
        } else if (priceType == 1) {
            if (sumMinPrice > sumMaxPrice) {
                ToastUtil.showToast("总价区间最低价不能高于总价最高价价格")
                return
            }
            // Copies the total pair into the unit variables so that one finishWithResult call
            // covers both pairs; keyType tells the caller which pair it was.
            unitMaxPrice = sumMaxPrice
            unitMinPrice = sumMinPrice
        } else {
            // With no pair chosen, returns 0 and 0 without any range check.
            finishWithResult(0f, 0f)
            return
        }
        finishWithResult(unitMinPrice, unitMaxPrice)
    }

    /**
     * The result is set before the exit animation; it reaches the caller only when finish runs at
     * the animation's end.
     */
    private fun finishWithResult(minPrice: Float, maxPrice: Float) {
        val intent = Intent()
        intent.putExtra("minPrice", minPrice)
        intent.putExtra("maxPrice", maxPrice)
        intent.putExtra("keyType", priceType)
        setResult(Activity.RESULT_OK, intent)
        dismissWithAnimation()
    }

    private fun dismissWithAnimation() {
        if (!exiting) {
            exiting = true
            // Animates translationX to the panel's current x plus its width, sliding the panel
            // right and out of its place over 500 ms.
            val transAnim =
                    ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.contentLayout), View.TRANSLATION_X,
                            findViewById<LinearLayout>(R.id.contentLayout).x + findViewById<LinearLayout>(R.id.contentLayout).width).setDuration(500)
            // finish is tied to the end of the slide, so the activity stays visible until the
            // slide completes.
            transAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    finish()
                }
            })

            val set = AnimatorSet()
            val alphaAnim = createExitAnimator()
            // Runs the slide and the backdrop fade together; both last 500 ms.
            set.play(transAnim).with(alphaAnim)
            set.start()
        }
    }

    private fun createExitAnimator(): Animator {
        // ObjectAnimator sets the drawable's int alpha property from 255 down to 0.
        return ObjectAnimator.ofInt(findViewById<RelativeLayout>(R.id.rootView).background, "alpha", 255, 0)
                .setDuration(500)
    }

    private fun createEnterAnimator(): Animator {
        // Reverse of createExitAnimator: alpha 0 to 255, matching the 0 set in initView.
        return ObjectAnimator.ofInt(findViewById<RelativeLayout>(R.id.rootView).background, "alpha", 0, 255)
                .setDuration(500)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var consume = false
        // Only the back key's ACTION_UP is taken. It never reaches super, so the default back
        // handling does not close the screen at once; ACTION_DOWN and other keys still go to
        // super.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            dismissWithAnimation()
            consume = true
        } else {
            consume = super.dispatchKeyEvent(event)
        }
        return consume
    }

}
