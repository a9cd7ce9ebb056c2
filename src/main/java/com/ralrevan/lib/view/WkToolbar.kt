/*
 * An app bar that inflates a fixed toolbar layout and switches it among three modes: a bold title
 * with a back arrow, an input field, or a custom layout given by resource id. The constructor
 * reads XML attributes into read-only fields, then setupViews applies them once. If both the
 * custom layout and input are requested, only the custom layout is shown. The input and custom
 * views are inflated on first use and added into the Toolbar, and each mode method then only
 * changes visibility and the navigation icon.
 */
package com.ralrevan.lib.view

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.edit.ClearButtonController

import com.ralrevan.lib.R
import com.google.android.material.appbar.AppBarLayout

class WkToolbar : AppBarLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.WkToolbar)
        showLayout = typeArray.getBoolean(R.styleable.WkToolbar_qkToolBarShowLayout, false)
        // -1 marks an unset layout; showCustomLayout checks for this value and falls back to back
        // mode.
        layoutResId = typeArray.getResourceId(R.styleable.WkToolbar_qkToolbarLayout, -1)
        title = typeArray.getString(R.styleable.WkToolbar_qkToolBarTitle)
        showInput = typeArray.getBoolean(R.styleable.WkToolbar_qkToolBarShowInput, false)
        showInputClear = typeArray.getBoolean(R.styleable.WkToolbar_qkToolBarShowInputClear, true)
        inputHint = typeArray.getString(R.styleable.WkToolbar_qkToolBarInputHint)
        inputText = typeArray.getString(R.styleable.WkToolbar_qkToolBarInputText)
        navigationIcon = typeArray.getDrawable(R.styleable.WkToolbar_qkToolBarNavigationIcon)
        // Defaults to true, so a configured icon is kept unless the attribute is set to false.
        showNavigationIcon = typeArray.getBoolean(R.styleable.WkToolbar_qkToolBarShowNavigationIcon, true)
        showHeadLine = typeArray.getBoolean(R.styleable.WkToolbar_isShowHeadLine, false)
        typeArray.recycle()
        setupViews()
    }

    var contentRoot: View? = null
    var customView: View? = null
    var inputLayout: RelativeLayout? = null
    val showLayout: Boolean
    val layoutResId: Int
    private val title: String?
    var showInput: Boolean
    val showInputClear: Boolean
    val inputHint: String?
    val inputText: String?
    val navigationIcon: Drawable?
    val showNavigationIcon: Boolean
    val showHeadLine: Boolean
    private var inputView: EditText? = null
    private var titleView: TextView? = null
    private var toolbar: Toolbar? = null
    var clearIcon: ImageView? = null

    fun setupViews() {
        // With attachToRoot true, inflate returns the parent, so contentRoot is this view and
        // lookups search the inflated children.
        contentRoot = LayoutInflater.from(context).inflate(R.layout.wk_toolbar_layout, this, true)
        if (Build.VERSION.SDK_INT >= 21) {
            // stateListAnimator exists only from API 21, so older devices keep the default
            // elevation behaviour.
            stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.drawable.wk_select_app_toolbar_layout)
        }
        if (showHeadLine) {
            // Added after the inflated layout, so the split line comes after the toolbar content.
            addView(WkSplitLineView(context))
        }
        titleView = contentRoot!!.findViewById<TextView>(R.id.toolbarTitle)
        toolbar = contentRoot!!.findViewById<Toolbar>(R.id.toolBar)
        if (!TextUtils.isEmpty(title)) {
            titleView!!.text = title
        }
        titleView!!.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        if (navigationIcon != null) {
            toolbar!!.navigationIcon = navigationIcon
        }
        // This check runs after the icon is set, so false removes even an icon given in XML.
        if (!showNavigationIcon) {
            toolbar!!.navigationIcon = null
        }
        if (showLayout) {
            // Cleared before the input check below, so showing the custom layout prevents input
            // mode from also running.
            showInput = false
            showCustomLayout()
        }
        if (showInput) {
            showInputMode()
        }
    }

    fun addCustomView() {
        if (customView == null) {
            // Passing the toolbar as parent lets the layout's own params resolve, but the view is
            // attached only by the next line.
            customView = LayoutInflater.from(context).inflate(layoutResId, toolbar, false)
            toolbar!!.addView(customView)
        }
    }


    fun createInputView() {
        // Runs at most once. With no toolbar nothing is built and inputLayout stays null.
        if (inputView == null && toolbar != null) {
            // With a null parent, the XML root's layout params are dropped, so the params below
            // are set in code.
            inputLayout = LayoutInflater.from(context).inflate(R.layout.wk_toolbar_input_layout, null) as RelativeLayout
            val height = resources.getDimension(R.dimen.wk_toolbar_input_height).toInt()
            val params = Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, height)
            params.marginStart = resources.getDimensionPixelOffset(R.dimen.wk_margin_left)
            inputLayout!!.layoutParams = params
            inputView = inputLayout!!.findViewById<EditText>(R.id.toolbarInput)
            clearIcon = inputLayout!!.findViewById<ImageView>(R.id.toolBarImgDelete)
            // When false, the clear icon is hidden and no controller is attached to the field.
            if (showInputClear) {
                ClearButtonController(clearIcon!!, inputView!!).bindListeners()
            } else {
                clearIcon!!.visibility = View.GONE
            }
            toolbar!!.addView(inputLayout)
            if (!TextUtils.isEmpty(inputHint)) {
                inputView!!.hint = inputHint
            }
            if (!TextUtils.isEmpty(inputText)) {
                inputView!!.setText(inputText)
            }
        }
    }

    fun showInputMode() {
        if (inputView == null) {
            createInputView()
        }
        customView?.visibility = View.GONE
        // Input mode clears any navigation icon, including one set from XML.
        toolbar!!.navigationIcon = null
        inputLayout!!.visibility = View.VISIBLE
        titleView!!.visibility = View.GONE
    }

    fun showBackMode() {
        inputLayout?.visibility = View.GONE
        customView?.visibility = View.GONE
        // Back mode always uses the built-in back drawable, whatever navigationIcon was
        // configured.
        toolbar!!.setNavigationIcon(R.drawable.wk_vector_back)
        titleView!!.visibility = View.VISIBLE
    }

    fun showCustomLayout() {
        // No custom layout configured: fall back to the plain title with a back arrow
        if (layoutResId == -1) {
            showBackMode()
            return
        }
        // Inflates only on the first call, and later calls reuse the same customView.
        addCustomView()
        inputLayout?.visibility = View.GONE
        titleView!!.visibility = View.GONE
        customView!!.visibility = View.VISIBLE
    }

    /**
     * Calling this builds the input field without showing it. The field stays hidden until
     * showInputMode sets inputLayout visible.
     */
    fun getInputView(): EditText? {
        if (inputView == null) {
            createInputView()
        }
        return inputView
    }

    fun getTitle() = titleView!!.text.toString()

    fun getTitleView(): View = titleView!!

    fun getToolbar() = toolbar

    fun setTitle(title: String?) {
        titleView!!.text = title
    }

    /**
     * Only the reference changes. Input or custom views already added stay in the previous
     * toolbar, and later mode calls act on the new one.
     */
    fun setToolbar(toolbar: Toolbar?) {
        this.toolbar = toolbar
    }
}
