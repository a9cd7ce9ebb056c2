/*
 * Shows two tag clouds on the search screen: hot keywords that the presenter loads remotely,
 * delivered through showStringList, and recent searches, delivered through showStringListItems.
 * Tapping a tag in either cloud passes the key to keyListener and then saveSearchKey moves it to
 * the front of a JSON array. That array is kept in the "history" SharedPreferences file under
 * "data". The presenter is attached in init and again in onResume, which also reloads history, and
 * it is detached in onDestroy. The delete icon wipes the stored history after the user confirms.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.presenter.SearchHistoryPresenter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import app.view2.StringListView
import kotlinx.android.synthetic.main.frag_search_host.*
import org.jetbrains.anko.alert
import org.json.JSONArray

class SearchHostFragment : BaseFragment(), StringListView {
    interface OnHostKeySelectedListener {
        fun onKeySelected(key: String)
    }

    /** The search screen's listener: a picked key is applied to its search field. */
    interface Listener {
        fun applyKeyword(str: String)
    }

    /**
     * Wraps the screen's Listener so that each picked tag reaches applyKeyword.
     */
    fun setListener(listener: Listener) {
        keyListener = object : OnHostKeySelectedListener {
            override fun onKeySelected(key: String) = listener.applyKeyword(key)
        }
    }

    /** A submitted search goes to the front of the history. */
    fun setSearchText(key: String) = saveSearchKey(key)

    private val mPresent by lazy {
        SearchHistoryPresenter()
    }

    /**
     * While this is null, a tapped tag is only saved to history and nothing else is notified.
     */
    var keyListener: OnHostKeySelectedListener? = null
    private var historyList: List<String>? = null
    private var isFirstLoad = true
    /**
     * Starts as an empty list, so the hot-tag bounds check sees size 0 before the first load.
     */
    private var hostList: List<String>? = arrayListOf()

    init {
        mPresent.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_search_host
    }

    override fun showStringList(hostList: List<String>) {
        this.hostList = hostList
        // An empty list hides the whole section, heading included, rather than showing an empty
        // cloud.
        if (hostList.isEmpty()) hostLayout.visibility = View.GONE else hostLayout.visibility = View.VISIBLE
        tag_layout_hot.adapter = HotTagAdapter(hostList, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresent.detachView()
    }

    override fun onResume() {
        super.onResume()
        mPresent?.let {
            it.attachView(this)
            it.loadSearchHistory()
        }
    }

    override fun showStringListItems(history: List<String>) {
        historyList = history
        if (history.isEmpty()) historyLayout.visibility = View.GONE else historyLayout.visibility = View.VISIBLE
        tag_layout_recent.adapter = RecentTagAdapter(history, this)
    }

    /**
     * The first call fetches remote keywords. Later calls re-show the cached hot list when
     * historyList is set, and fetch again when it is not. Listeners are bound before the
     * attachment check, so they are set even when loading is skipped.
     */
    override fun initView() {
        initListener()
        if (!isAdded || activity == null || activity!!.isFinishing) return
        if (isFirstLoad) {
            isFirstLoad = false
            mPresent.loadRemoteKeywords()
        } else {
            if (historyList != null) {
                showStringList(hostList!!)
            } else {
                isFirstLoad = false
                mPresent.loadRemoteKeywords()
            }
        }
    }

    private fun initListener() {
        tag_layout_hot.setOnTagClickListener { _, position, _ ->
            if (hostList?.size ?: 0 > position) {
                val key = hostList!![position]
                keyListener?.onKeySelected(key)
                saveSearchKey(key)
            }
            false
        }
        tag_layout_recent.setOnTagClickListener { _, position, _ ->
            if (historyList == null && historyList!!.size <= position) return@setOnTagClickListener false
            val key = historyList!![position]
            keyListener?.onKeySelected(key)
            saveSearchKey(key)
            false
        }
        imgDelete.setOnClickListener {
            // Confirming clears every entry in the "history" preferences file, not only the "data"
            // key, and then asks the presenter to reload the history section.
            context!!.alert(getString(R.string.search_is_clear), getString(R.string.delete_hint)) {
                positiveButton(android.R.string.ok) {
                    WuKongApplication.instance().getSharedPreferences(
                        PREFS_NAME, Context.MODE_PRIVATE
                    ).edit().clear().apply()
                    mPresent.loadSearchHistory()
                }
                negativeButton(android.R.string.cancel) {}
            }.show()
        }
    }

    // Moves the key to the front of the stored search history.
    fun saveSearchKey(newKey: String) {
        // Blank input such as "   " fails the trim check and is never stored.
        if (!TextUtils.isEmpty(newKey) && newKey.trim().isNotEmpty()) {
            val sp =
                WuKongApplication.instance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A missing entry is read as "[]", so the first save starts from an empty list.
            val dataString = sp.getString(KEY_DATA, "[]")
            val data = JSONArray(dataString)
            val keySet = arrayListOf<String>()
            for (i in 0 until data.length()) {
                keySet.add(data.get(i).toString())
            }
            // For example, stored ["a","b","c"] and key "b" become ["a","c"] and then
            // ["b","a","c"]. A new key "d" gives ["d","a","b","c"].
            if (keySet.indexOf(newKey) != -1) keySet.remove(newKey)
            keySet.add(0, newKey)
            // Writes the whole list back as a JSON array. apply() saves it asynchronously.
            sp.edit().putString(KEY_DATA, GsonBuilder().create().toJson(keySet)).apply()
        }
    }

    companion object {
        val PREFS_NAME = "history"
        val KEY_DATA = "data"
    }

    override fun loadData() {}
    /**
     * Builds each history tag from the same item layout as the hot tags. Passing false lets
     * FlowLayout add the view itself.
     */
    class RecentTagAdapter(private val list: List<String>, private val fragment: SearchHostFragment) :
        TagAdapter<String>(list) {
        override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
            val tvTag =
                fragment.layoutInflater.inflate(
                    R.layout.layout_hot_tag_item,
                    fragment.tag_layout_recent,
                    false
                ) as TextView
            tvTag.text = s
            // Each tag view repeats the fragment-level action: notify, then move the key to the
            // front of history.
            tvTag.setOnClickListener {
                if (fragment.keyListener != null) {
                    fragment.keyListener!!.onKeySelected(s!!)
                }
                fragment.saveSearchKey(s!!)
            }
            return tvTag
        }
    }

    class HotTagAdapter(private val list: List<String>, private val fragment: SearchHostFragment) :
        TagAdapter<String>(list) {
        override fun getView(parent: FlowLayout, position: Int, s: String): View {
            val tvTag =
                fragment.layoutInflater.inflate(
                    R.layout.layout_hot_tag_item,
                    fragment.tag_layout_hot,
                    false
                ) as TextView
            tvTag.text = s
            tvTag.setOnClickListener {
                fragment.keyListener?.onKeySelected(s)
                fragment.saveSearchKey(s)

            }
            return tvTag
        }
    }
}
