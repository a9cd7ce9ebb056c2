/*
 * Supplies the four placeholder pages a multi-state view can show: retry, no network, empty and
 * error. Their text and drawables come from the library's resources. Each getter builds its entity
 * on first access, stores it in a private field and returns that same instance afterwards.
 * Resources are therefore resolved once per provider, and an existing instance does not pick up
 * later resource or configuration changes.
 */
package app.pagestate

import android.content.Context
import app.multitype.MultipleTypeDataEntity
import app.multitype.MultipleTypePageProvider
import com.ralrevan.lib.R

class DefaultPageProvider(private val context: Context) : MultipleTypePageProvider {

    /**
     * Lazily filled caches, one per page kind. Null means not yet built, and once set a field is
     * never reset.
     */
    private var errorEntry: MultipleTypeDataEntity? = null
    private var noNetworkEntry: MultipleTypeDataEntity? = null
    private var emptyEntry: MultipleTypeDataEntity? = null
    private var retryEntry: MultipleTypeDataEntity? = null

    /**
     * 进入状态
     */
    override val getRetryPage: MultipleTypeDataEntity
        get() {
            // The retry entry has no icon and empty strings in both leading slots, carrying only
            // the reload label.
            if (retryEntry == null) {
                val retryString = context.getString(R.string.wk_reload)
                retryEntry = MultipleTypeDataEntity(
                    "",
                    "",
                    false,
                    null,
                    retryString
                )
            }
            // The !! cannot fail, because the branch above assigns the field whenever it was null.
            return retryEntry!!
        }
    /**
     * 无网络
     */
    override val getNoNetworkPage: MultipleTypeDataEntity
        get() {
            if (noNetworkEntry == null) {
                val contentText = context.getString(R.string.wk_no_netword)
                val iconRes = context.resources.getDrawable(R.drawable.wk_page_no_network_error)
                val buttonText = context.getString(R.string.wk_reload)
                // Like the error page, this passes true in the third slot, while the empty and
                // retry pages pass false.
                noNetworkEntry = MultipleTypeDataEntity(
                    "",
                    contentText,
                    true,
                    iconRes,
                    buttonText
                )
            }
            return noNetworkEntry!!
        }
    /**
     * 空数据
     */
    override val getEmptyPage: MultipleTypeDataEntity
        get() {
            if (emptyEntry == null) {
                val contentText = context.getString(R.string.wk_its_empty_inside)
                val iconRes = context.resources.getDrawable(R.drawable.wk_page_no_empty)
                val buttonText = context.getString(R.string.wk_reload)
                emptyEntry = MultipleTypeDataEntity(
                    "",
                    contentText,
                    false,
                    iconRes,
                    buttonText
                )
            }
            return emptyEntry!!
        }
    /**
     * error
     */
    override val getErrorPage: MultipleTypeDataEntity
        get() {
            if (errorEntry == null) {
                val contentText = context.getString(R.string.wk_load_data_error)
                val iconRes = context.resources.getDrawable(R.drawable.wk_page_no_network_error)
                val buttonText = context.getString(R.string.wk_reload)
                // Unlike the other pages, the message goes into the first constructor slot and the
                // second stays empty.
                errorEntry = MultipleTypeDataEntity(
                    contentText,
                    "",
                    true,
                    iconRes,
                    buttonText
                )
            }
            return errorEntry!!
        }
}
