/*
 * Spaces product cells in the two-column recommended grid: outer edges get the full spacing, the
 * middle gap is split in half between neighbours, and header rows get no offsets. The first
 * product position it sees is stored in the activity's guideFirstPosition, and the parity of that
 * position decides which cells count as the left column.
 */
package com.renvarex.wukong.ui.activity

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renvarex.wukong.mvp.model.GuideProductMultipleItem

class GuideItemDecoration(private val dataList:ArrayList<GuideProductMultipleItem>, private val activity: OrderPaySuccessActivity, private val spacing:Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        try {
            val position = parent.getChildAdapterPosition(view)
            // 只为商品项设置间距
            if (dataList[position].itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT) {
                if (activity.guideFirstPosition == 0){
                    activity.guideFirstPosition = position
                }
                // Example with the first product at 1 and spacing 20: position 1 gets left 20 and
                // right 10, and position 2 gets left 10 and right 20, so the middle gap is 10 + 10
                // = 20, the same as each outer edge.
                if (activity.guideFirstPosition % 2 != 0){
                    if (position % 2 == 0){
                        outRect.left = spacing / 2
                        outRect.right = spacing
                    }else {
                        outRect.left = spacing
                        outRect.right = spacing / 2
                    }
                }else{
                    if (position % 2 != 0){
                        outRect.left = spacing / 2
                        outRect.right = spacing
                    }else {
                        outRect.left = spacing
                        outRect.right = spacing / 2
                    }
                }
                outRect.bottom = spacing
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
