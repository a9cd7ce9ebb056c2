/*
 * Shows the saved search history for one key as a list of tappable tag rows and keeps that list in
 * step with SearchHistoryStore. The key comes from the "tag" argument set by newInstance. initView
 * must run before the first refresh, because it reads that key and looks up the container.
 * onResume, saveSearchTag and the clear-all dialog all refresh the list by reading the store again
 * and rebuilding the rows. Deleting a single tag instead removes its row in place. Taps on a tag
 * pass its text to the registered OnTagClickListener.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.report.ReportTracker
import com.ralrevan.lib.base.WkBaseFragment
import com.renvarex.wukong.R
import com.renvarex.wukong.util.SearchHistoryStore
import com.renvarex.wukong.widget.WuKongAlterDialog
import utils.DisplayUtils

class WkSearchHistoryFragment : WkBaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The store key is saved under "tag"; readArguments reads it with !!, so a fragment made
         * without arguments throws in initView.
         */
        fun newInstance(tag: String): WkSearchHistoryFragment {
            val wkSearchHistoryFragment = WkSearchHistoryFragment()
            val bundle = Bundle()
            bundle.putString("tag", tag)
            wkSearchHistoryFragment.arguments = bundle
            return wkSearchHistoryFragment
        }
    }

    /**
     * Key for every SearchHistoryStore read, add, remove and clear; clearing compares it with the
     * history title string to decide whether to report the deletion.
     */
    private var mSearchTag: String? = null

    interface OnTagClickListener {
        fun onTagClick(tag: String)
    }

    /**
     * Gets the text of a tapped tag, both from the tag rows and from onClick; while it is null,
     * taps do nothing.
     */
    private var mClickTagListener: OnTagClickListener? = null

    fun setClickTagListener(mClickTagListener: OnTagClickListener) {
        this.mClickTagListener = mClickTagListener
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_search_history
    }

    /**
     * Container whose child at index 0 is never removed here; tag rows are added after it. It is
     * assigned in initView, so a refresh before that throws.
     */
    private lateinit var llSearchHistory: ViewGroup
    override fun initView() {
        readArguments()
        initSearchHistoryView()
    }

    private fun initSearchHistoryView() {
        llSearchHistory = findViewById(R.id.ll_search_history)

    }

    private fun readArguments() {
        mSearchTag = arguments!!.getString("tag", "")
    }


    private fun removeSearchTag(context: Context, token: String) {
        SearchHistoryStore.removeTag(context, mSearchTag!!, token)
    }

    /**
     * Rebuilds the rows from scratch. For example, with 1 fixed child, 3 old rows and 2 tokens,
     * removeViews(1, 3) runs, then 2 rows are added, leaving 3 children.
     */
    private fun renderTags(list: List<String>) {
        // The first child stays; only previously added tag views are removed
        if (llSearchHistory.childCount > 1) {
            llSearchHistory.removeViews(
                1,
                llSearchHistory.childCount - 1
            )
        }
        for (token in list) {
            val tagView = layoutInflater.inflate(R.layout.item_search_btn, null)


            // The row was inflated with no parent, so its size is set here: full width and 40 dp
            // high.
            val height = DisplayUtils.dp2px(context!!, 40)
            tagView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )

            tagView.setOnClickListener {
                this.onTagClicked(token, it)
            }
            // The handler captures its own row, so that exact view is removed, and the token, so
            // the matching store entry is removed too.
            tagView.findViewById<View>(R.id.iv_delete).setOnClickListener {
                this.onTagDeleteClicked(tagView, token, it)
            }
            val tv: TextView = tagView.findViewById(R.id.search_tag_id)
            tv.text = token
            llSearchHistory.addView(tagView)

        }
    }

    private fun onTagClicked(tagString: String, view: View) {
        if (mClickTagListener != null) {
            mClickTagListener!!.onTagClick(tagString)
        }
    }

    /**
     * The view and the store entry are removed together. A child count of 1 means only the fixed
     * first child remains, so the container is hidden.
     */
    private fun onTagDeleteClicked(view: View, tagString: String, v1: View) {
        llSearchHistory.removeView(view)
        removeSearchTag(context!!, tagString)
        if (llSearchHistory.childCount == 1) {
            llSearchHistory.visibility = android.view.View.GONE
        } else {
            llSearchHistory.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Handles views that use this fragment as their listener; only a TextView counts, and its
     * displayed text is the tag.
     */
    override fun onClick(v: View) {
        if (v is TextView) {
            val tag = v.text.toString()
            if (mClickTagListener != null) {
                mClickTagListener!!.onTagClick(tag)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateHistoryViews()

    }

    /**
     * The store is always written; the rows are rebuilt only while the fragment is resumed, since
     * onResume rebuilds them on return anyway.
     */
    fun saveSearchTag(context: Context, tag: String) {
        SearchHistoryStore.addTag(context, mSearchTag!!, tag)
        if (isResumed) {
            updateHistoryViews()
        }

    }

    private fun loadSearchHistory(context: Context?): Iterator<String> {
        return SearchHistoryStore.tagIterator(context!!, mSearchTag!!)
    }

    /**
     * Returns early when the fragment is detached or its activity is finishing, because context!!
     * and requireView would fail then. Otherwise it drains the store iterator into a list.
     */
    private fun updateHistoryViews() {
        val activity = activity
        if (activity == null || activity.isFinishing || !isAdded) {
            return
        }
        val iterator = loadSearchHistory(context)
        val tokens = mutableListOf<String>()
        while (iterator.hasNext()) {
            tokens.add(iterator.next())
        }
        if (tokens.isEmpty()) {
            llSearchHistory.visibility = View.GONE
        } else {
            llSearchHistory.visibility = View.VISIBLE

            // The clear-all handler is set only when there are tags, and it is set again on each
            // refresh.
            requireView().findViewById<ImageView>(R.id.iv_delete_all).setOnClickListener {
                showClearAllDialog(it)
            }
        }
        // This runs even for an empty list, so old rows are cleared while the container is hidden.
        renderTags(tokens)
    }

    /**
     * Clearing happens only in the dialog's right-button action. The refresh that follows finds no
     * tags and hides the container.
     */
    fun showClearAllDialog(view: View) {
        WuKongAlterDialog.show(
            context!!,
            "",
            rightButtonAction = {
                SearchHistoryStore.clearTags(context, mSearchTag!!)
                if (getString(R.string.wukong_search_history_title) == mSearchTag) {
                    ReportTracker.reportDeleteSearchRecords()
                }
                updateHistoryViews()
            }
        )
    }
}
