/*
 * Shows a placeholder panel with an optional image, title, info text and action button, filled
 * first from XML attributes and later through setContent. Each change of the stored fields goes
 * through updateViews, which hides every part whose value is null or empty, and a button click is
 * forwarded to the registered listener.
 */
package app.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralrevan.lib.R

/**
 * @Description 异常布局
 */
class AbnormalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /*component*/
    private lateinit var contentView: View
    private var imageView: ImageView? = null
    private var infoView: TextView? = null
    private var titleView: TextView? = null
    private var actionButton: Button? = null

    /*attribute*/
    private var image: Drawable? = null
    private var info: String? = ""
    private var title: String? = ""
    /**
     * Never read from attributes, so until setContent is called the button shows an empty label
     * when it is visible.
     */
    private var buttonText: String? = null
    private var showButton: Boolean = false

    /*interface*/
    private var listener: OnAbnormalActionListener? = null

    init {
        // Attributes absent from the XML give null for image, info and title and false for
        // showButton, which updateViews turns into hidden parts.
        val array = context.obtainStyledAttributes(attrs, R.styleable.WkMultipleTypeAbnormalView)
        image = array.getDrawable(R.styleable.WkMultipleTypeAbnormalView_img)
        info = array.getString(R.styleable.WkMultipleTypeAbnormalView_info)
        title = array.getString(R.styleable.WkMultipleTypeAbnormalView_title)
        showButton = array.getBoolean(R.styleable.WkMultipleTypeAbnormalView_is_show_bt, false)
        array.recycle()
        contentView =
            LayoutInflater.from(context).inflate(R.layout.wk_multiple_type_abnormal_layout, this, false)
        addView(contentView)
        // These lookups come after addView so that findViewById can reach the inflated layout's
        // children.
        imageView = findViewById(R.id.imgPhoto)
        infoView = findViewById(R.id.tvInfo)
        titleView = findViewById(R.id.tvTitle)
        actionButton = findViewById(R.id.btAction)
        actionButton?.setOnClickListener(this)
        updateViews()
    }

    /**
     * Recomputes visibility from the fields alone, so it must run after any field changes; for
     * example a null title and a non-empty info show only the info text.
     */
    private fun updateViews() {
        if (info.isNullOrEmpty()) {
            infoView?.visibility = GONE
        } else {
            infoView?.visibility = VISIBLE
            infoView?.text = info
        }
        if (title.isNullOrEmpty()) {
            titleView?.visibility = GONE
        } else {
            titleView?.visibility = VISIBLE
            titleView?.text = title
        }
        if (showButton) {
            actionButton?.text = buttonText ?: ""
            actionButton?.visibility = VISIBLE
        } else {
            actionButton?.visibility = GONE
        }
        if (image == null) {
            imageView?.visibility = GONE
        } else {
            imageView?.visibility = VISIBLE
            imageView?.setImageDrawable(image)
        }
    }

    fun setContent(title: String, info: String, img: Drawable, btText: String, showButton: Boolean) {
        image = img
        this.info = info
        this.title = title
        this.showButton = showButton
        buttonText = btText
        updateViews()
    }

    override fun onClick(v: View?) {
        // With no listener set, the click does nothing.
        listener?.onAction()
    }

    fun setOnClickAbnormalActionListener(listener: OnAbnormalActionListener?) {
        this.listener = listener
    }

    interface OnAbnormalActionListener {
        fun onAction()
    }

}
