/*
 * Popup that lays out tag chips in a FlexboxLayout. onInitViews must run first to bind the layout,
 * then setTags fills it through the shared KtPublishNSTagFragment2.fillTagContainers helper, and
 * the window reports a transparent background with no background set.
 */
package kt.widget.pop.flex

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.beldario.fragment.publish.KtPublishNSTagFragment2

/**
 * 以 flexbox 展示标签的弹窗
 */
class TagsFlexPop(context: Context) : BasicFunctionPopWindow(context) {
    private var tagsLayout: FlexboxLayout? = null
    private fun findViews() {
        tagsLayout = findView(R.id.pop_flexbox)
    }

    fun setTags(list: List<TagTreeVo>?, callback: (TagTreeVo, View, ViewGroup) -> Unit) {
        // Old chips are cleared first, so repeated calls replace the tags rather than appending to
        // them; a null or empty list leaves the layout empty.
        tagsLayout?.removeAllViews()
        if (ViewFormatUtils.isNotEmpty(list)) {
            // The `!!` relies on the isNotEmpty check above, and the callback is passed through
            // unchanged for each tag view.
            KtPublishNSTagFragment2.fillTagContainers(mContext, tagsLayout, list!!, false, callback)
        }
    }


    override fun onInitViews() {
        findViews()
    }

    override fun getBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }
    override fun getLayoutId(): Int {
        return R.layout.pop_flexbox_tags
    }
}
