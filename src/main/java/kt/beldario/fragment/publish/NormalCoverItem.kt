/*
 * Shows the cover picture and footer only when isHorizontal is true, and always hides the extra
 * picture view.
 */
package kt.beldario.fragment.publish

import android.view.View

class NormalCoverItem : ColumnCoverPublishItem() {

    override fun updateLayoutVisibility() {
        if (isHorizontal) {
            coverPicView?.visibility = View.VISIBLE
            footerView?.visibility = View.VISIBLE
        } else {
            coverPicView?.visibility = View.GONE
            footerView?.visibility = View.GONE
        }
        extraPicView?.visibility = View.GONE
    }

}
