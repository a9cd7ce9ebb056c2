/*
 * Builds analytics events as ReportData records and sends each one as soon as it is built. A
 * record holds an event type and a mutable data map. Every public report method ends in
 * submitReport, either directly or through sendEvent or reportEvent. submitReport appends the
 * record to reportList and mirrors that list as JSON in reportSP. It then flushes: the list goes
 * to CountDownTimerBase.upload, is copied into reportCacheList (stored as reportSPCache), and is
 * cleared. The mutable currentPage is shared state: leave methods set it, and some enter events
 * copy it into a "from" field.
 */
package app.report

import android.app.Activity
import com.google.gson.GsonBuilder
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.BuyProductReportBean
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.report.ReportData

object ReportTracker : CountDownTimerBase.UploadListener {

    /**
     * Name of the page most recently left. reportLeaveProductDetail, reportLeaveAppHome and
     * reportLeaveCurrentPage set it. When it is not blank, enterPage, enterAppHomeIndex and
     * enterComsumerProduct events copy it into "from". It starts empty, so the first enter event
     * after launch has no "from".
     */
    var currentPage = ""

    /**
     * Overwrites any existing "pageIdentifier" key in the caller's own map. With an empty activity
     * stack the value is "". A BaseActivity on top gives getScreenName(), and any other activity
     * gives its class simple name. createReportData differs: it always uses the simple name, even
     * for a BaseActivity.
     */
    fun addPageIdentifier(map: MutableMap<String, Any>) {
        val page = if (ActivityStack.activityStack.isEmpty()) {
            ""
        } else {
            // The non-null assertion relies on the isEmpty check just above.
            val top = ActivityStack.peek()!!
            if ((top is BaseActivity)) {
                top.getScreenName()
            } else {
                top.javaClass.simpleName
            }
        }
        map["pageIdentifier"] = page
    }

    /**
     * Records cached but not yet flushed. submitReport flushes right after caching, so the list is
     * empty again once submitReport returns.
     */
    val reportList = ArrayList<ReportData>()
    /**
     * Gains every flushed record. Nothing in this object clears it, so the JSON written to
     * reportSPCache grows with each flush.
     */
    val reportCacheList = ArrayList<ReportData>()

    fun cacheReport(reportData: ReportData) {
        val list = reportList
        list.add(reportData)
        // Serializes the whole pending list, not just the new record, so reportSP always mirrors
        // reportList.
        reportSP = GsonBuilder().create().toJson(list)
    }

    fun newReportData(type: String, map: MutableMap<String, Any>) = ReportData(type, map)

    fun submitReport(reportData: ReportData) {
        // Cache comes first, then an immediate flush, so events go out one at a time rather than
        // in batches.
        cacheReport(reportData)
        flush()
    }

    fun flush() {
        val list = reportList
        upload(list)
        // persistCache must run before clear, or the records just uploaded would never reach
        // reportCacheList.
        persistCache()
        list.clear()
        // Resets the pending mirror to match the now empty reportList.
        reportSP = ""
    }

    fun persistCache() {
        val list = reportCacheList
        // Example: after three submitReport calls, reportCacheList holds all three records and
        // reportSPCache serializes all three, while reportList is empty.
        list.addAll(reportList)
        val json = GsonBuilder().create().toJson(list)
        reportSPCache = json
    }

    /**
     * Both properties are delegated to Preference, with keys "report_list" and "report_list_cache"
     * and an empty-string default.
     */
    var reportSP by Preference("report_list", "")
    var reportSPCache by Preference("report_list_cache", "")

    init {
        // Kotlin runs an object's init block on first access, so registration happens the first
        // time any member of ReportTracker is touched.
        CountDownTimerBase.addUploadListener(this)
    }

    // Callers also reach the tracker as ReportTracker.instance.
    val instance get() = this

    fun upload(list: List<ReportData>) {
        CountDownTimerBase.upload(list)
    }

    /**
     * APP启动
     */
    fun reportAppLaunch() {
        // No page argument is passed, so the page identifier is the top activity's simple name, or
        // "" when no activity is on the stack.
        createReportData("appLaunch", "App启动").also {
            submitReport(it)
        }
    }

    /**
     * APP切换至后台
     */
    fun reportAppHide() {
        createReportData("appHide", "App进入后台").also {
            submitReport(it)
        }
    }

    /**
     * APP切换至前台
     */
    fun reportAppShow() {
        createReportData("appShow", "App进入前台").also {
            submitReport(it)
        }
    }

    /**
     * APP退出
     */
    fun reportAppTerminate() {
        createReportData("appTerminate", "App退出").also {
            submitReport(it)
        }
    }

    /**
     * Banner点击
     */
    fun reportBannerClick(id: String, title: String, link: String, imageUrl: String) {
        createReportData("clickBanner", "点击Banner").apply {
            this.data["bannerId"] = id
            // isStatic is always the number 1, whatever banner is passed.
            this.data["isStatic"] = 1
            this.data["title"] = title
            this.data["link"] = link
            this.data["image"] = imageUrl
        }.also {
            submitReport(it)
        }
    }

    /**
     * 进入购物车
     */
    fun reportCartEntry(page: String) {
        sendEvent("cart", "进入购物车", mapOf("page" to page))
    }

    /**
     * 进入消费金规则
     */
    fun reportConsumptionRules() {
        sendEvent("consumption_rules", "消费金规则", mapOf())
    }

    /**
     * 发送点击事件
     */
    fun sendEvent(type: String, name: String, data: Map<String, Any>) {
        // The ReportData type is always "btnClick". The caller's type goes into the map under
        // "type", with "name" and a millisecond "time" string.
        val clickData = createClickData(type, name)
        // Entries from data are merged last, so a key such as "type" or "pageIdentifier" in data
        // overwrites the generated value.
        clickData.data.putAll(data)
        submitReport(clickData)
    }

    fun createClickData(type: String, name: String): ReportData {
        val map = mutableMapOf<String, Any>(
            "type" to type,
            "name" to name,
            "time" to System.currentTimeMillis().toString()
        )
        addPageIdentifier(map)
        return newReportData("btnClick", map)
    }

    /**
     * 未指定页面时取栈顶Activity的类名
     */
    fun createReportData(type: String, name: String, pageIdentifier: String? = ""): ReportData {
        val time = System.currentTimeMillis().toString()
        // If pageIdentifier is null or empty, the top activity's simple name is used instead.
        // Example: reportAppLaunch passes nothing, the default "" triggers this fallback, and a
        // stack whose top is MainActivity yields "MainActivity".
        val pageIdentifiers = if (pageIdentifier.isNullOrEmpty()) {
            if (ActivityStack.activityStack.isEmpty()) {
                ""
            } else {
                ActivityStack.peek()!!.javaClass.simpleName
            }
        } else {
            pageIdentifier
        }
        val map = mutableMapOf<String, Any>(
            "eventType" to type,
            "eventTitle" to name,
            "pageIdentifier" to pageIdentifiers,
            "time" to time
        )
        // Here the event type is both the ReportData type and the map's "eventType", unlike the
        // btnClick records from createClickData.
        return newReportData(type, map)
    }

    /**
     * 分享事件-分享商品
     */
    fun reportShareComsumerProduct(
        productId: String,
        orderType: String,
        shareType: String,
        traceId: String,
        traceInfo: String,
        hometownId: Int,
        isSearch: Int,
    ) {
        val buildReport = createReportData("shareComsumerProduct", "分享商品")

        buildReport.apply {
            data["product_id"] = productId
            data["order_type"] = orderType
            data["share_type"] = shareType
            data["trace_id"] = traceId
            data["trace_info"] = traceInfo
            data["is_search"] = isSearch
            // A hometownId of -1 leaves the key out entirely instead of sending -1.
            if (hometownId != -1) {
                data["hometown_id"] = hometownId
            }
        }

        submitReport(buildReport)
    }

    /**
     * 家乡馆助力海报
     */
    fun reportShareHometownHelp(hometownId: String) {
        val buildReport = createReportData("shareHometownHelp", "分享家乡馆助力海报")

        buildReport.apply {
            data["hometown_id"] = hometownId
        }

        submitReport(buildReport)
    }

    /**
     * 分享特卖场
     */
    fun reportShareMarket(marketId: String, shareType: String) {
        val buildReport = createReportData("shareIndexPage", "分享特卖场")

        buildReport.apply {
            // order_type is stored as an Int here and in the supermarket and group-product shares.
            // Product events instead store the String passed by the caller.
            data["order_type"] = 5
            data["market_id"] = marketId
            data["share_type"] = shareType
        }

        submitReport(buildReport)
    }

    /**
     * 分享超市
     */
    fun reportShareSupermarket(shareType: String) {
        val buildReport = createReportData("shareIndexPage", "分享超市")

        buildReport.apply {
            data["order_type"] = 6
            data["share_type"] = shareType
        }

        submitReport(buildReport)
    }

    /**
     * 分享家乡馆
     */
    fun reportShareHometown(hometownId: String) {
        val buildReport = createReportData("shareHometown", "分享家乡馆")

        buildReport.apply {
            data["hometown_id"] = hometownId
        }

        submitReport(buildReport)
    }

    /**
     * 搜索
     */
    fun reportSearch(search_value: String) {
        sendEvent("search", "搜索按钮", mapOf("search_value" to search_value))
    }

    /**
     * 删除全部历史记录
     */
    fun reportDeleteSearchRecords() {
        sendEvent("search_delete_records", "删除全部搜索历史记录", mapOf())
    }

    /**
     * 点击搜索历史记录
     */
    fun reportSearchRecordClick(search_value: String) {
        sendEvent("search_records", "搜索历史记录点击", mapOf("search_value" to search_value))
    }


    /**
     * reportHometownRecommend 家乡馆商品推荐点赞按钮
     * @param hometownId 家乡馆ID
     * @param traceId 搜索商品点赞trace_id
     * @param traceInfo 搜索商品点赞trace_info
     * @param productId 搜索商品点赞product_id
     * @param orderType 搜索商品点赞order_type
     */
    fun reportHometownRecommend(
        hometownId: String,
        traceId: String,
        traceInfo: String,
        productId: String,
        orderType: String,
        recommendCount: Int
    ) {
        sendEvent(
            "hometown_recommend", "家乡馆商品推荐点赞按钮", mapOf(
                "hometown_id" to hometownId,
                "trace_id" to traceId,
                "trace_info" to traceInfo,
                "product_id" to productId,
                "order_type" to orderType,
                "add_count" to 1,
                "recommend_count" to recommendCount
            )
        )
    }

    /**
     * reportAddToCart 商品加购物车
     * @param traceId 商品trace_id
     * @param traceInfo 商品trace_info
     * @param productId 商品product_id
     * @param orderType 商品order_type
     * @param hometownId 家乡馆ID，-1时不上报
     */
    fun reportAddToCart(
        traceId: String,
        traceInfo: String,
        productId: String,
        orderType: String,
        hometownId: Int,
        search: Int
    ) {
        val map = mutableMapOf<String, Any>(
            "trace_id" to traceId,
            "trace_info" to traceInfo,
            "product_id" to productId,
            "order_type" to orderType,
            "is_search" to search
        )
        if (hometownId != -1) {
            map["hometown_id"] = hometownId
        }
        sendEvent(
            "add_to_cart", "商品加购物车", map
        )
    }

    /**
     * reportEnterProductDetail 进入商品详情页
     * @param activity 页面
     * @param productId 商品product_id
     * @param orderType 商品order_type
     * @param traceId 商品trace_id
     * @param traceInfo 商品trace_info
     */
    fun reportEnterProductDetail(
        activity: Activity,
        productId: String,
        orderType: String,
        traceId: String,
        traceInfo: String,
        hometownId: Int,
        isSearch: Int
    ) {
        val currentName = activity.javaClass.simpleName
        // The activity's simple name is passed explicitly, so the stack top is not consulted.
        // reportEvent is not used, so "from" is added below by hand.
        val pageIdentifier = createReportData("enterComsumerProduct", "进入商品详情", currentName)

        pageIdentifier.apply {
            data["product_id"] = productId
            data["order_type"] = orderType
            data["trace_id"] = traceId
            data["trace_info"] = traceInfo
            data["is_search"] = isSearch
            if (hometownId != -1) {
                data["hometown_id"] = hometownId
            }
            // "from" is added only when a page was previously left, matching reportEvent's rule
            // for enterComsumerProduct.
            if (currentPage.isNotBlank()) {
                data["from"] = currentPage
            }
        }
        submitReport(pageIdentifier)
    }

    /**
     * 退出商品详情页，并记录当前页面
     */
    fun reportLeaveProductDetail(
        activity: Activity,
        productId: String,
        orderType: String,
        traceId: String,
        traceInfo: String,
        hometownId: Int,
        isSearch: Int
    ) {
        val currentName = activity.javaClass.simpleName
        val pageIdentifier = createReportData("leaveComsumerProduct", "退出商品详情", currentName)

        pageIdentifier.apply {
            data["product_id"] = productId
            data["order_type"] = orderType
            data["trace_id"] = traceId
            data["trace_info"] = traceInfo
            data["is_search"] = isSearch
            if (hometownId != -1) {
                data["hometown_id"] = hometownId
            }
        }
        submitReport(pageIdentifier)
        // currentPage is set after submitting, and leave events never read it. The detail
        // activity's name becomes the "from" of the next enter event.
        currentPage = activity.javaClass.simpleName
    }

    /**
     * 商品曝光
     */
    fun reportExposeProduct(
        productId: String,
        orderType: String,
        traceId: String,
        traceInfo: String,
        hometownId: Int,
        isSearch: Int
    ) {
        val buildReport = createReportData("exposeProduct", "商品曝光")

        buildReport.apply {
            data["product_id"] = productId
            data["order_type"] = orderType
            data["trace_id"] = traceId
            data["trace_info"] = traceInfo
            data["is_search"] = isSearch
            if (hometownId != -1) {
                data["hometown_id"] = hometownId
            }
        }

        submitReport(buildReport)
    }

    /**
     *  载入(离开)页面流程
     */
    fun reportEnterAppHome(activity: Activity) {
        reportPageEvent("enterAppHomeIndex", "进入首页", activity)
    }

    fun reportLeaveAppHome(activity: Activity) {
        reportPageEvent("leaveAppHomeIndex", "退出首页", activity)
        // As with product detail, leaving home records the home activity as the next enter event's
        // "from".
        currentPage = activity.javaClass.simpleName
    }

    fun reportLeavePage(page: String) {
        reportEvent("leavePage", "退出页面", page)
    }

    fun reportEnterPage(page: String) {
        reportEvent("enterPage", "进入页面", page)
    }

    fun reportPageEvent(eventType: String, eventTitle: String, page: Any) {
        // Uses the runtime class simple name of whatever object is passed. Example: a String
        // argument would yield "String", not the string's content.
        val currentWin = page.javaClass.simpleName
        reportEvent(eventType, eventTitle, currentWin)
    }

    fun reportEvent(eventType: String, eventTitle: String, page: String) {
        val pageIdentifier = createReportData(eventType, eventTitle, page)
        // Only the three enter event types get "from". Example: reportLeaveCurrentPage("Home")
        // then reportEnterPage("Cart") sends from=Home, while leavePage events never carry it.
        if (currentPage.isNotBlank() && (
                    eventType == "enterPage"
                            || eventType == "enterAppHomeIndex"
                            || eventType == "enterComsumerProduct")
        ) {
            pageIdentifier.data["from"] = currentPage
        }
        submitReport(pageIdentifier)
    }

    fun reportLeaveCurrentPage(page: String) {
        reportEvent("leavePage", "退出页面", page)
        // Unlike reportLeavePage, this also updates currentPage, so the following enter event
        // reports this page as its source.
        currentPage = page
    }

    fun reportEnterPageOnly(page: String) {
        // Sends the same event as reportEnterPage. currentPage is read but never changed here.
        reportEvent("enterPage", "进入页面", page)
    }

    fun reportShareIndex(shareType: String) {
        val buildReport = createReportData("shareIndexPage", "分享团品")
        buildReport.data["order_type"] = 101
        buildReport.data["share_type"] = shareType
        submitReport(buildReport)
    }

    fun reportBuyProduct(productList: List<BuyProductReportBean>, trade_no: String) {
        createReportData("buyProduct", "商品购买").apply {
            // The bean list is stored as is, so its fields are turned to JSON only when Gson
            // serializes the pending list.
            data["products"] = productList
            data["trade_no"] = trade_no
            data["trade_no"] = trade_no
            data["trade_no"] = trade_no
        }.also {
            submitReport(it)
        }
    }


    /**
     * Mutates the caller's map: "logType" is removed and "pageIdentifier" is added.
     */
    fun reportLog(data: MutableMap<String, Any>) {
        // Example: {"logType":"crash","x":1} gives type "crash" and drops the key, leaving
        // {"x":1}.
        val type = if (data.containsKey("logType")) {
            data["logType"].toString().also {
                data.remove("logType")
            }
        } else {
            ""
        }

        // If logType is absent or blank, "type" is used and kept in the map. Example:
        // {"type":"tap"} gives event type "tap". If neither key is present, the event type is "".
        val eventType = if (type.isBlank() && data.containsKey("type")) {
            data["type"].toString()
        } else {
            type
        }
        addPageIdentifier(data)
        newReportData(eventType, data).also {
            submitReport(it)
        }
    }
}
