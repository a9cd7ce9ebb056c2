/*
 * Supplies the entities for a page's loading, no-network, empty and error states. Implementers
 * give the four get-prefixed values, and the other properties forward to them.
 */
package app.multitype

/**
 * 多状态页面数据提供者
 */
interface MultipleTypePageProvider {

    // 加载中
    val getRetryPage: MultipleTypeDataEntity

    // 无网络
    val getNoNetworkPage: MultipleTypeDataEntity

    // 空数据
    val getEmptyPage: MultipleTypeDataEntity

    // 加载失败
    val getErrorPage: MultipleTypeDataEntity

    val retryPage: MultipleTypeDataEntity get() = getRetryPage

    val noNetworkPage: MultipleTypeDataEntity get() = getNoNetworkPage

    val emptyPage: MultipleTypeDataEntity get() = getEmptyPage

    /**
     * emptyData, emptyTypeData, dataEntity and entity all return the same empty page as emptyPage.
     */
    val emptyData: MultipleTypeDataEntity get() = getEmptyPage

    val emptyTypeData: MultipleTypeDataEntity get() = getEmptyPage

    val dataEntity: MultipleTypeDataEntity get() = getEmptyPage

    val entity: MultipleTypeDataEntity get() = getEmptyPage

    val errorPage: MultipleTypeDataEntity get() = getErrorPage
}
