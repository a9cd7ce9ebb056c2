/*
 * Turns a product list and an optional extra value into TeamItem entries for AddTeamDetailDialog,
 * keeping the products' order.
 */
package app.team

import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.widget.dialog.addteamdialog.AddTeamDetailDialog

class TeamItemBuilder {
    companion object {
        fun buildItems(products: List<AddDailyProductsBean.Product>, temp: String?): List<AddTeamDetailDialog.TeamItem> {
            val items = mutableListOf<AddTeamDetailDialog.TeamItem>()

            products.forEach { product ->
                items += AddTeamDetailDialog.TeamItem(product.cover, false)
            }

            // temp, when present, is appended last with the flag true, while every product entry
            // gets false. Example: 3 products plus temp give 4 items.
            if (temp != null) {
                items += AddTeamDetailDialog.TeamItem(temp, true)
            }

            return items
        }
    }
}
