// Stand-in for BaseRecyclerViewAdapterHelper (not served): the item contract of BaseMultiItemQuickAdapter.
// The project's items override it as a Kotlin property (itemType), as in the library's Kotlin releases.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {

    /** The view type this item is shown with; BaseMultiItemQuickAdapter maps it to a layout. */
    val itemType: Int
}
