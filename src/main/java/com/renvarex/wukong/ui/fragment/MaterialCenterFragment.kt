/*
 * Shows a paged list of material entries for a search keyword, for the default menu, or for one
 * category picked from a tab strip or a popup. initView reads menuId and searchKey from the
 * arguments. loadData then either starts the list at once or asks the presenter for categories,
 * whose callback showMaterialMenus builds the tabs and then the list. The list widget pulls each
 * page through PageDataLoader, turns each response into typed rows with BeanToListConverter and
 * appends a footer through LoadMoreListener. Tab and popup choices update selectedIndex and
 * selectedMenu, which the next page request reads, before reloading.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.enums.PopupPosition
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.mvp.bean.MaterialMenuBean
import com.renvarex.wukong.mvp.model.MaterialItemEntity
import com.renvarex.wukong.mvp.presenter.MaterialListPresenter
import com.renvarex.wukong.ui.activity.PlayVideoActivity
import com.renvarex.wukong.ui.adapter.MaterialCenterListAdapter
import com.renvarex.wukong.util.MaterialShareUtil
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.MediaSaver
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MaterialClassifyPopupView
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import io.reactivex.Observable
import app.view2.MaterialMenuView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.lxj.xpopup.XPopup
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MaterialCenterFragment : BaseFragment(), MaterialMenuView {
  /**
   * View cache that is emptied through clearViews whenever the fragment's view is destroyed.
   */
  private val viewCache20 = mutableMapOf<Int, View>()
  /**
   * When menuId equals this value, loadData skips the category request and every page is requested
   * with this menu_id.
   */
  private val defaultMenuId = "0"
  private var menuId: String = ""
  private var searchKey: String = ""

  /**
   * The adapter is created on first use and kept for the fragment's lifetime, so a second
   * setupRecyclerView call hands the same adapter and its data back to the list widget.
   */
  private val adapterLazy = lazy {
    MaterialCenterListAdapter(mutableListOf())
  }
  private val adapter: MaterialCenterListAdapter by adapterLazy

  private val presenterLazy = lazy {
    MaterialListPresenter()
  }
  private val presenter: MaterialListPresenter by presenterLazy

  private lateinit var statusRecyclerView: MultipleStatusRecyclerView
  private lateinit var classifyMoreIcon: ImageView
  private lateinit var classifyContent: View
  private lateinit var magicIndicator: MagicIndicator
  private lateinit var viewAnchor: View

  private var menuList = listOf<MaterialMenuBean>()
  private var selectedMenu: MaterialMenuBean? = null
  /**
   * Starts at 0 to match showMaterialMenus, which selects the first category; the tab click
   * handler ignores taps on this index.
   */
  private var selectedIndex = 0
  private var navigator: CommonNavigator? = null

  /**
   * The presenter is attached at construction and again on every resume, and detached only in
   * onDestroy, so its callbacks can reach the fragment before the view exists.
   */
  init {
    presenter.attachView(this)
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_material_center
  }

  override fun clearViews() {
    viewCache20.clear()
  }

  companion object {
    /**
     * Leaves the search key empty, so such a fragment always browses by menu id; a search screen
     * must build its arguments with newBundle and a key.
     */
    fun newInstance(menuId: String) = MaterialCenterFragment().apply {
      arguments = newBundle(menuId, "")
    }

    fun newBundle(menuId: String, key: String): Bundle {
      val args = Bundle()
      args.putString("material_id", menuId)
      args.putString("search_key", key)
      return args
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViews()
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    presenter.attachView(this)
  }

  override fun initView() {
    // requireArguments throws if the fragment was created without a Bundle; missing keys fall back
    // to an empty string.
    val arguments = requireArguments()
    this.menuId = arguments.getString("material_id", "")
    this.searchKey = arguments.getString("search_key", "")
    statusRecyclerView = contentView!!.findViewById(R.id.statusRecyclerView)
    classifyMoreIcon = contentView!!.findViewById(R.id.iv_classify_more)
    classifyContent = contentView!!.findViewById(R.id.classify_content)
    magicIndicator = contentView!!.findViewById(R.id.magic_indicator)
    viewAnchor = contentView!!.findViewById(R.id.view_anchor)
    // Browsing and searching show different empty-page text, and only search mode also swaps the
    // empty-page picture.
    if (searchKey.isEmpty()) {
      statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage?.info = (
        "暂时没有素材哦"
      )
    } else {
      statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage?.info = (
        "暂无找到你要找的素材"
      )
      statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage?.photoDrawable = (
        resources.getDrawable(R.drawable.ic_not_found)
      )
    }
    classifyMoreIcon.setOnClickListener(::onClassifyMoreClick)
  }

  override fun loadData() {
    // Search mode and the default menu need no categories, so paging starts immediately. Any other
    // menu id first loads its sub-categories, and the result arrives in showMaterialMenus.
    if (searchKey.isNotEmpty() || menuId == defaultMenuId) {
      setupRecyclerView()
    } else {
      statusRecyclerView.multipleStatusView?.showLoading()
      val query = mapOf("menu_id" to menuId)
      presenter.loadList(query, false)
    }
  }

  override fun showMaterialMenus(materialMenuBeanList: MutableList<MaterialMenuBean>) {
    // With no categories the empty state is shown and the list is never set up, so no page request
    // is made.
    if (materialMenuBeanList.isEmpty()) {
      statusRecyclerView.multipleStatusView?.showEmpty()
      return
    }
    if (isDetached) return
    this.menuList = materialMenuBeanList
    this.selectedMenu = materialMenuBeanList[0]
    updateClassifyVisibility()
    setupRecyclerView()
  }

  fun updateClassifyVisibility() {
    if (menuList.isEmpty()) {
      classifyContent.visibility = View.GONE
    } else {
      classifyContent.visibility = View.VISIBLE
      setupMagicIndicator()
    }
  }

  fun setupMagicIndicator() {
    val magicIndicator = this.magicIndicator
    // A new navigator is built on each call and replaces the previous one. TabAdapter reads
    // menuList while creating titles, so menuList must be assigned before this runs.
    val navigator = CommonNavigator(context)
    this.navigator = navigator
    navigator.apply {
      setSmoothScroll(true)
      setEnablePivotScroll(true)
      setFollowTouch(true)
      setAdapter(TabAdapter())
    }
    magicIndicator.navigator = navigator
  }

  inner class TabAdapter : CommonNavigatorAdapter() {
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
      return CommonPagerTitleView(context).apply {
        setContentView(R.layout.tab_classify_material)
        val titleView = findViewById<TextView>(R.id.tv_material_classify_name)
        val layoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        // The first tab gets a 15dp start margin so the strip is inset from the edge, and every
        // later tab gets 9dp of spacing.
        if (index == 0) {
          layoutParams.marginStart = DisplayUtils.dpToPxInt(context, 15)
        } else {
          layoutParams.marginStart = DisplayUtils.dpToPxInt(context, 9)
        }
        titleView.layoutParams = layoutParams
        val menuBean = menuList[index]
        titleView.text = menuBean.menu_name
        // Only onSelected and onDeselected restyle the title, so the colour and background switch
        // at once instead of following swipe progress.
        onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
          override fun onSelected(index: Int, totalCount: Int) {
            titleView.setBackgroundResource(R.drawable.bg_material_tab)
            titleView.setTextColor(context.resources.getColor(R.color.blue_2D3AD9))
          }

          override fun onDeselected(index: Int, totalCount: Int) {
            titleView.setBackgroundResource(R.drawable.bg_material_un_tab)
            titleView.setTextColor(context.resources.getColor(R.color.gray_4A4A4A))
          }

          override fun onLeave(
            index: Int,
            totalCount: Int,
            leavePercent: Float,
            leftToRight: Boolean
          ) {
          }

          override fun onEnter(
            index: Int,
            totalCount: Int,
            enterPercent: Float,
            leftToRight: Boolean
          ) {
          }
        }
        // Tapping the tab that is already selected does nothing. Any other tab informs the
        // indicator so the titles restyle, then stores the new menu and reloads from the first
        // page.
        setOnClickListener {
          if (index == selectedIndex) return@setOnClickListener
          selectedIndex = index
          magicIndicator.onPageSelected(index)
          selectedMenu = menuBean
          refreshList()
        }
      }
    }

    /**
     * No underline indicator is drawn; the selection is shown only by the title background and
     * colour.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
      return null
    }

    override fun getCount(): Int {
      return menuList.size
    }
  }

  fun setupRecyclerView() {
    statusRecyclerView.apply {
      // The converter and the page provider are installed before retry() below triggers the first
      // fetch, so the first page already goes through them.
      setBeanToListHelper(BeanToListConverter())
      setup(
        LinearLayoutManager(this@MaterialCenterFragment.context),
        this@MaterialCenterFragment.adapter,
        PageDataLoader()
      )
      this@MaterialCenterFragment.adapter.setOnItemChildClickListener { baseAdapter, view, position ->
        onItemChildClick(baseAdapter, view, position)
      }
      // The spacing decoration is added only when the list has none, so repeated setupRecyclerView
      // calls do not stack extra bottom gaps.
      val itemDecorationCount = recyclerView?.itemDecorationCount!!
      if (itemDecorationCount < 1) {
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
          private val offset: Int = DisplayUtils.dpToPxInt(this@MaterialCenterFragment.context, 10)

          override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
          ) {
            outRect.bottom = offset
          }
        })
      }
      // When the widget reports that no pages remain, the listener appends the footer row.
      setOnNoMoreListener(LoadMoreListener())
      // Starts the first page load through PageDataLoader.
      retry()
    }
  }

  inner class PageDataLoader : MultipleStatusRecyclerView.PageDataProvider {
    override fun fetchPage(page: Int, limit: Int): Observable<Any> {
      // The search key takes priority over any menu id. For example, page 2 with limit 10 and key
      // "abc" sends {limit=10, page=2, content=abc}. Without a key or the default menu, and with
      // no category selected, only limit and page are sent.
      val query = mutableMapOf<String, Any>().apply {
        this["limit"] = limit
        this["page"] = page
        if (searchKey.isNotEmpty()) {
          this["content"] = searchKey
        } else if (menuId == defaultMenuId) {
          this["menu_id"] = defaultMenuId
        } else if (selectedMenu != null) {
          this["menu_id"] = selectedMenu!!.menu_id
        }
      }
      return presenter.fetchMaterials(query) as Observable<Any>
    }
  }

  inner class LoadMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
    override fun onNoMore() {
      // type 8: footer item once no more pages are left
      adapter.addData(MaterialItemEntity(MaterialItemEntity.TYPE_NO_MORE_ITEM, ""))
    }
  }

  inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
    /**
     * Each page response is expected to be a CommonResponse that wraps a CommonPageResponse of
     * MaterialBean entries; a null entry list yields an empty page.
     */
    override fun convert(bean: Any, currentPage: Int, limit: Int): List<*> {
      val list = mutableListOf<MaterialItemEntity>()
      val response = bean as CommonResponse<*>
      val pageResponse = response.data!! as CommonPageResponse<*>
      pageResponse.data?.forEach {
        val children = it as MaterialBean
        // item types: 9 text only, 16 with images, 17 with video
        val type = when {
          // A video URL wins over images, so an entry that has both becomes a video row.
          children.video_url.isNullOrEmpty() -> {
            if (children.img_url.isNullOrEmpty()) {
              MaterialItemEntity.TYPE_MATERIAL_CONTENT_TEXT
            } else {
              MaterialItemEntity.TYPE_MATERIAL_CONTENT_IMAGE
            }
          }
          else -> {
            MaterialItemEntity.TYPE_MATERIAL_CONTENT_VIDEO
          }
        }
        list.add(MaterialItemEntity(type, children))
      }
      return list
    }
  }

  fun refreshList() {
    // The reload is skipped when the fragment is not added or its activity is gone or finishing.
    if (activity != null && !requireActivity().isFinishing && isAdded) {
      statusRecyclerView.multipleStatusView!!.showLoading()
      // Scrolls back to the top before reloading so the new category starts from its first row
      // instead of the old scroll offset.
      statusRecyclerView.recyclerView?.scrollToPosition(0)
      statusRecyclerView.reload()
    }
  }

  override fun showError(errorMsg: String, errorCode: Int) {
    ToastHelper.show(errorMsg)
  }

  private fun onClassifyMoreClick(view: View) {
    showClassifyPopup()
  }

  fun showClassifyPopup() {
    // The popup receives the current selectedIndex so it can mark it. Unlike a tab tap, picking
    // the already selected tag still reloads the list.
    val popupView = MaterialClassifyPopupView(context, menuList, selectedIndex).apply {
      setOnTagClickListener(object : MaterialClassifyPopupView.OnTagClickListener {
        override fun onTagSelected(index: Int, data: MaterialMenuBean) {
          selectedIndex = index
          magicIndicator.onPageSelected(index)
          // Reports a settled scroll at the chosen index so the tab strip moves the picked tab
          // into view, which a tab tap does not need because that tab is already visible.
          magicIndicator.onPageScrolled(index, 0f, 0)
          selectedMenu = data
          refreshList()
        }
      })
    }
    // The popup opens directly below viewAnchor.
    XPopup.Builder(context)
      .atView(viewAnchor)
      .popupPosition(PopupPosition.Bottom)
      .asCustom(popupView)
      .show()
  }

  private fun onItemChildClick(
    baseAdapter: BaseQuickAdapter<*, *>,
    child: View,
    position: Int
  ) {
    // The position indexes adapter.data directly. The footer row carries an empty string instead
    // of a MaterialBean, so the type check below ignores clicks on it.
    val itemEntity = adapter.data[position] as MaterialItemEntity
    val material = itemEntity.data
    if (material is MaterialBean) {
      when (child.id) {
        // Both buttons pick the action by the same rule as the converter, checking for a video,
        // then images, then text. The copy-link button passes share=false, and the save button
        // passes share=true.
        R.id.tv_source_copy_link -> {
          recordCopy(material, position)
          when {
            material.video_url.isNullOrEmpty() -> {
              if (material.img_url.isNullOrEmpty()) {
                // For a text-only entry, this button copies the content through ServiceUtil, and
                // the save button copies it through MaterialShareUtil with the activity.
                ServiceUtil.copyToClipboard(context, material.content)
                ToastHelper.show("文案已复制")
              } else {
                savePicture(material, false)
              }
            }
            else -> {
              saveVideo(material, false)
            }
          }
        }
        R.id.tv_save_text -> {
          recordCopy(material, position)
          when {
            material.video_url.isNullOrEmpty() -> {
              if (material.img_url.isNullOrEmpty()) {
                MaterialShareUtil.copyText(activity!!, material.content)
                ToastHelper.show("文案已复制")
              } else {
                savePicture(material, true)
              }
            }
            else -> {
              saveVideo(material, true)
            }
          }
        }
        R.id.iv_play -> {
          // The activity receives the entry's video URL.
          PlayVideoActivity.start(activity!!, material.video_url)
        }
      }
    }
  }

  /**
   * Reports the copy to the presenter by material id and raises the local count at once, for
   * example from 4 to 5. The new count is passed as a payload so the adapter can rebind just that
   * part of the row.
   */
  fun recordCopy(material: MaterialBean, position: Int) {
    val action = mapOf("id" to material.id)
    presenter.performAction(action)
    material.copy_num++
    adapter.notifyItemChanged(position, material.copy_num)
  }

  fun saveVideo(material: MaterialBean, share: Boolean) {
    // The progress dialog stays up until MediaSaver calls the completion lambda. The text content
    // is passed along with the URL, together with the share flag.
    showDialog()
    MediaSaver.saveVideo(material.content, material.video_url, share) {
      dismissDialog()
    }
  }

  fun savePicture(material: MaterialBean, share: Boolean) {
    // Works like saveVideo but saves the entry's image URLs, and it likewise dismisses the dialog
    // only in the completion callback.
    showDialog()
    MediaSaver.saveImages(material.content, material.img_url, share) {
      dismissDialog()
    }
  }
}
