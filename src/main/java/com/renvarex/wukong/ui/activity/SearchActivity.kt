/*
 * Search screen that swaps the host, tips and results fragments in one container as the user
 * types. Each non-empty text change posts a message delayed by 500 ms and stamped with its input
 * time. The handler shows tips only if that stamp is still the newest, the text is unchanged and
 * no search was submitted. Empty text brings back the host fragment. Enter or a chosen keyword
 * runs search(), which marks the search submitted so pending tip messages are dropped.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.SearchFragment
import com.renvarex.wukong.ui.fragment.SearchHostFragment
import com.renvarex.wukong.ui.fragment.SearchTipsFragment
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索
 */
class SearchActivity : BaseActivity(), TextWatcher, View.OnKeyListener,
    SearchHostFragment.Listener, SearchTipsFragment.Listener {

    // Timestamp of the latest non-empty text change; a pending message with a different action
    // value is stale.
    private var lastInputTime = 0L
    // Set by search() and cleared on every text change, so delayed tips never replace the results
    // after a submit.
    private var searchSubmitted = false

    private var hostFragment: SearchHostFragment? = null
    private var tipsFragment: SearchTipsFragment? = null
    private val historyList = mutableListOf<String>()

    private val searchHandler = SearchHandler()

    // Built during activity construction, so its messages are handled on the main thread's looper,
    // where touching views is allowed.
    private inner class SearchHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (searchSubmitted) return
            val handleObj = msg.obj as HandleObj
            // only the latest input triggers the tips
            if (handleObj.action != lastInputTime) return
            val key = handleObj.key
            if (et_search.text.toString() != key) return

            if (tipsFragment == null) {
                tipsFragment = SearchTipsFragment.newInstance(key).apply {
                    setListener(this@SearchActivity)
                }
                // The message arrives half a second after the input, possibly after the activity
                // saved its state, so a state-loss commit avoids the exception a plain commit
                // would throw.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContent, tipsFragment!!)
                    .commitAllowingStateLoss()
            } else {
                // Re-attach the existing tips fragment, then pass it the new keyword instead of
                // creating another instance.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContent, tipsFragment!!)
                    .commitAllowingStateLoss()
                tipsFragment!!.updateKeyword(key)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
        if (hostFragment == null) {
            hostFragment = SearchHostFragment()
            hostFragment?.setListener(this)
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContent, hostFragment!!)
            .commit()
    }

    override fun initView() {
        tv_cancel.setOnClickListener {
            finish()
        }

        iv_cancel_search.setOnClickListener {
            et_search.setText("")
            iv_cancel_search.visibility = View.INVISIBLE
        }

        et_search.addTextChangedListener(this)
        et_search.setOnKeyListener(this)
        et_search.hideSoftInput(this)
    }

    override fun onKeywordSelected(str: String) {
        applyKeyword(str)
    }

    // Sets the text with the watcher detached and then calls afterTextChanged by hand, so the
    // change is handled exactly once; the tip message it posts is discarded because search() sets
    // searchSubmitted right after.
    override fun applyKeyword(str: String) {
        et_search.removeTextChangedListener(this)
        et_search.setText(str)
        et_search.setSelection(str.length)
        afterTextChanged(et_search.editableText)
        et_search.addTextChangedListener(this)
        search()
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes any event with the Enter key code so no newline is typed; only key-up
        // triggers the search.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车
            if (event?.action == KeyEvent.ACTION_UP) {
                search()
            }
            return true
        }
        return false
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable) {
        // Any new edit reopens the tips path after a search.
        searchSubmitted = false
        val key = et_search.text.toString()
        if (key.isNotEmpty()) {
            iv_cancel_search.visibility = View.VISIBLE
            val action = System.currentTimeMillis()
            lastInputTime = action
            searchHandler.sendMessageDelayed(Message().apply {
                obj = HandleObj(action, key)
            }, 500)
        } else {
            iv_cancel_search.visibility = View.INVISIBLE
            if (hostFragment == null) {
                hostFragment = SearchHostFragment()
                hostFragment?.setListener(this)
            }
            // Empty text always restores the host fragment in the container.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContent, hostFragment!!)
                .commit()
        }
    }

    private fun search() {
        searchSubmitted = true
        hideKeyboard()
        val key = et_search.text.toString()
        // Hands the keyword to the host fragment, then replaces the container with a new results
        // fragment built for that keyword.
        hostFragment?.setSearchText(key)
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContent,
                SearchFragment.FACTORY.newInstance(key)
            )
            .commit()
    }

    fun hideKeyboard() {
        val manager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        manager.hideSoftInputFromWindow(
            window.decorView.windowToken, 0
        )
    }

    override fun start() {
    }

    // Payload of the delayed message, pairing the input timestamp with the text it was posted for;
    // equality and hashCode both use the two fields.
    class HandleObj(val action: Long, val key: String) {

        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other !is HandleObj) return false
            val x: HandleObj = other
            return x.action == this.action && x.key == this.key
        }

        override fun hashCode(): Int {
            return action.hashCode() * 31 + key.hashCode()
        }

        override fun toString(): String {
            return "HandleObj(action=$action, key=$key)"
        }

    }

}
