/*
 * Popup whose content is driven by a PopupStyle loader chosen by type. After construction, call
 * load. It builds the loader from type and config, binds it to the root view, and applies the
 * given style or the factory default for that type. Then it calls refresh.
 */
package kt.widget.pop.memberg

import android.content.Context
import app.feed.popup.PopupStyle
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.base.callback.ItemCallback

class MemberKgDetailPop(context: Context, layoutId: Int, private var type: Int, private var config: ItemCallback?) : BasicFunctionPopWindow(context, layoutId) {
    private var loader: PopupStyle? = null


    fun load(style: PopupStyle.StyleData? = null) {
        loader = PopupStyle.FACTORY.create(type, config)
        loader?.bindView(mRootView)
        if (style != null) {
            loader?.style = style
        } else {
            val defaultStyle = PopupStyle.FACTORY.createStyle(type)
            loader?.style = defaultStyle
        }
        refresh()
    }

    fun refresh() {
        loader?.dismiss()
    }



}
