/*
 * Selectable list item that reports the single view type 0 to a multi-type adapter and stores its
 * Checkable state in isCheck.
 */
package kt.bean

import android.widget.Checkable
import com.chad.library.adapter.base.entity.MultiItemEntity

open class BaseCheckBean : MultiItemEntity, Checkable {

    //是否选中
    var isCheck: Boolean = false

    override fun getItemType(): Int = 0

    override fun isChecked(): Boolean = isCheck

    override fun setChecked(checked: Boolean) {
        this.isCheck = checked
    }

    override fun toggle() {
        this.isCheck = !isCheck
    }

}
