/*
 * Hosts a search screen that swaps three fragment kinds into R.id.content. A history fragment is
 * shown while the input is empty, a suggestion fragment while the user types, and a result
 * fragment after a search. Intent extras set by the companion builders and read in initData choose
 * the result fragment class, its bundle, the bundle key for the keyword, the history tag and the
 * input hint. The historyShown and editShown flags track which fragment is present, so a replace
 * happens only on a real switch. afterTextChanged drives the switching, while the IME search
 * action and history-tag clicks both run doSearch.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralrevan.lib.view.WkToolbar
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.WkSearchEditChangeItf
import com.renvarex.wukong.ui.fragment.WkSearchHistoryFragment
import com.renvarex.wukong.util.ToastHelper
import app.media.AppHelper
import app.report.ReportTracker
import androidx.core.view.ViewCompat

/**
 * 通用搜索界面(含历史搜索和搜索结果)
 * 结果展示可扩展Fragment
 */
class WkSearchCommonActivity : BaseActivity(), TextView.OnEditorActionListener, WkSearchHistoryFragment.OnTagClickListener, TextWatcher {

    companion object {
        /**
         * Sets only keyBundle, keySearchKey and keyClass. A null searchKey later stops
         * recordSearch before any result is shown.
         */
        fun buildIntent(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?): Intent {
            return Intent(context, WkSearchCommonActivity::class.java).apply {
                putExtra("keyBundle", keyBundle)
                putExtra("keySearchKey", searchKey)
                putExtra("keyClass", keyClass)
            }
        }

        fun buildIntentWithHide(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?, inputHide: String?): Intent {
            return buildIntent(context, keyBundle, searchKey, keyClass).apply { putExtra("inputHide", inputHide) }
        }

        fun buildIntentWithHistory(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?,
                                   inputHide: String?, historyTag: String?): Intent {
            return buildIntentWithHide(context, keyBundle, searchKey, keyClass, inputHide).apply { putExtra("history", historyTag) }
        }

        // Callers name the same builder createIntent, newIntent, factory.X or factory(...).
        fun createIntent(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?, inputHide: String?, historyTag: String?) = buildIntentWithHistory(context, keyBundle, searchKey, keyClass, inputHide, historyTag)
        fun newIntent(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?, inputHide: String?, historyTag: String?) = buildIntentWithHistory(context, keyBundle, searchKey, keyClass, inputHide, historyTag)
        operator fun invoke(context: Context?, keyBundle: Bundle?, searchKey: String?, keyClass: Class<out Fragment>?, inputHide: String?, historyTag: String?) = buildIntentWithHistory(context, keyBundle, searchKey, keyClass, inputHide, historyTag)
        /**
         * Returns the companion itself, so factory(...) reaches the invoke operator.
         */
        val factory get() = this
    }


    override fun getLayoutId(): Int = R.layout.wkm_search_activity
    private var historyFragment: WkSearchHistoryFragment? = null
    private var historyShown = false
    private var editShown = false
    private var editFragment: WkSearchEditChangeItf? = null
    private var keyBundle: Bundle? = null
    private var keyClass: Class<*>? = null
    private var searchKey: String? = null
    /**
     * Read only from the "change" extra, which none of the companion builders set. While it is
     * null, ensureEditFragment returns false and typing keeps whatever fragment is already shown.
     */
    private var changeClass: Class<*>? = null
    private var changeBundle: Bundle? = null
    private var historyTag: String? = null
    private var inputHint: String? = null
    private var toolbar: WkToolbar? = null
    private var searchInput: EditText? = null

    override fun beforeInit() {}

    /**
     * configureInput and showHistoryFragment read inputHint and historyTag, which are filled by
     * initData, so they only take effect if initData has already run.
     */
    override fun initView() {
        applyStatusBar(Color.WHITE)
        toolbar = findViewById(R.id.toolbar)
        searchInput = toolbar!!.findViewById(R.id.inputView)
        searchInput!!.isFocusable = true
        searchInput!!.isFocusableInTouchMode = true
        searchInput!!.requestFocus()
        AppHelper.showKeyboard(searchInput!!)
        setSupportActionBar(toolbar!!.getToolbar())
        initListener()
        configureInput()
        showHistoryFragment()
    }

    private fun configureInput() {
        // Input is capped at 20 characters. Longer pasted text is cut by the filter.
        this.toolbar!!.getInputView()?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        if (!TextUtils.isEmpty(inputHint)) {
            this.toolbar!!.getInputView()?.hint = inputHint
        }
    }

    private fun hasHistoryTag(): Boolean {
        return !TextUtils.isEmpty(historyTag)
    }

    /**
     * Returns true only when changeClass is set and a cached fragment exists or can be created
     * now. The `return true` inside apply returns from the function. A failed newInstance or cast
     * returns false and leaves editFragment null, so creation is retried on the next keystroke.
     */
    private fun ensureEditFragment(): Boolean {
        changeClass?.apply {
            try {
                if (editFragment == null) {
                    val fragment = newInstance() as Fragment
                    changeBundle?.let { fragment.arguments = it }
                    editFragment = fragment as WkSearchEditChangeItf
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }
        return false
    }

    fun initListener() {
        toolbar!!.getInputView()?.setOnEditorActionListener(this)
        toolbar!!.getInputView()?.addTextChangedListener(this)
    }

    override fun initData() {
        intent.getSerializableExtra("keyClass")?.let {
            keyClass = it as Class<*>?
        }
        intent.getSerializableExtra("change")?.let {
            changeClass = it as Class<*>?
        }
        keyBundle = intent.getBundleExtra("keyBundle")
        searchKey = intent.getStringExtra("keySearchKey")
        historyTag = intent.getStringExtra("history")
        changeBundle = intent.getBundleExtra("changeBundle")
        inputHint = intent.getStringExtra("inputHide")
    }

    /**
     * Any non-empty text, even a single space, shows the suggestion fragment. Clearing the field
     * brings back the history fragment.
     */
    override fun afterTextChanged(s: Editable) {
        val value = s.toString()
        if (TextUtils.isEmpty(value)) {
            showHistoryFragment()
        } else {
            showEditFragment(value)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun finish() {
        super.finish()
        AppHelper.hideKeyboard(searchInput!!)
        overridePendingTransition(R.anim.fade_in, R.anim.activity_out_to_right)
    }

    private fun doSearch(fromInput: Boolean = true) {
        // Removes every space, not just leading and trailing ones. For example, " a b " becomes
        // "ab", and "   " becomes empty, which triggers the toast instead of a search.
        val key: String = toolbar!!.getInputView()?.text.toString().replace(" ", "")
        if (key.isEmpty()) {
            ToastHelper.instance.showToast("请输入搜索内容")
            return
        }
        // Failures while hiding the keyboard are ignored so the search still goes ahead.
        try {
            AppHelper.hideKeyboard(searchInput!!)
        } catch (e: Exception) {

        }
        recordSearch(key, fromInput)
    }

    /**
     * The keyword is only reported when the history tag equals the shop-search string. fromInput
     * separates a typed search (reportSearch) from a tapped history tag (reportSearchRecordClick).
     * The keyword is saved to history after the result is shown, and only once the history
     * fragment has been created.
     */
    private fun recordSearch(key: String, fromInput: Boolean) {
        //搜索关键字不存在则不执行后续操作
        if (TextUtils.isEmpty(searchKey)) {
            return
        }
        showResultFragment(key) // 显示搜索结果Fragment
        if (getString(R.string.search_shop) == historyTag) {
            if (fromInput) {
                ReportTracker.instance.reportSearch(key)
            } else {
                ReportTracker.instance.reportSearchRecordClick(key)
            }
        }
        historyFragment?.saveSearchTag(this, key)
    }

    // 设置状态栏
    private fun applyStatusBar(color: Int) {
        // API 19–22 and anything below 19 leave the status bar as it is. Only API 23 and up, where
        // the light status-bar flag exists, get the coloured bar with dark icons.
        if (Build.VERSION.SDK_INT in 19..22) {
            return
        }
        if (Build.VERSION.SDK_INT >= 23) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val window = window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.statusBarColor = color
            // The layout's root child is made to fit system windows so content is not drawn under
            // the now layout-fullscreen status bar.
            val mContentView = window.findViewById<View>(android.R.id.content) as ViewGroup
            val mChildView = mContentView.getChildAt(0)
            mChildView?.apply {
                fitsSystemWindows = true
                ViewCompat.requestApplyInsets(mChildView)
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_wukong, menu)
        return true
    }

    /**
     * Returns false even after a search, so the editor still applies its default handling for the
     * action.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch()
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_back -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only a non-empty history tag enables history. The fragment is created once with this
     * activity as its tag-click listener. A failed commit leaves the flags unchanged, so the next
     * call tries again.
     */
    private fun showHistoryFragment() {
        if (!hasHistoryTag()) {
            return
        }
        if (historyFragment == null) {
            historyFragment = WkSearchHistoryFragment.newInstance(historyTag!!)
            historyFragment!!.setClickTagListener(this)
        }
        if (historyShown) {
            return
        }
        try {
            supportFragmentManager.beginTransaction().replace(R.id.content, historyFragment!!).commit()
            historyShown = true
            editShown = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fragment replace happens only when switching to it. Every later keystroke just passes
     * the new text. A failed commit returns before setSearchText.
     */
    private fun showEditFragment(keyword: String) {
        if (!ensureEditFragment()) {
            return
        }
        if (!editShown) {
            try {
                supportFragmentManager.beginTransaction().replace(R.id.content, editFragment!!).commit()
                editShown = true
                historyShown = false
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        editFragment!!.setSearchText(keyword)
    }

    private fun showResultFragment(key: String) {
        // A caller-supplied keyBundle is reused and written into, so the keyword from the previous
        // search stays in that bundle under the same key until it is overwritten.
        val bundle = if (keyBundle == null) Bundle() else keyBundle
        bundle!!.putString(searchKey, key)
        try {
            // A new result fragment is created for every search. Resetting both flags makes the
            // next text change replace it with the history or suggestion fragment.
            val fragment = keyClass!!.newInstance() as Fragment
            fragment.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
            historyShown = false
            editShown = false
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * The text watcher is removed while the tag is written into the field, so afterTextChanged
     * does not swap in the suggestion fragment. It is re-added before searching. The cursor is
     * placed after the tag. fromInput is false so the search is reported as a history click.
     */
    override fun onTagClick(tag: String) {
        if (tag.isBlank()) {
            return
        }
        toolbar!!.getInputView()?.removeTextChangedListener(this)
        toolbar!!.getInputView()?.setText(tag)
        toolbar!!.getInputView()?.setSelection(tag.length)
        toolbar!!.getInputView()?.addTextChangedListener(this)
        doSearch(false)
    }
}
