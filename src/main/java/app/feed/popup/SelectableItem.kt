/*
 * Dispatches one of three ViewCallback calls according to the type a subclass reports. Subclasses
 * also bind the text views. selection has a private setter and is never assigned in this class, so
 * it stays 0.
 */
package app.feed.popup

import android.widget.TextView
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.callback.ViewCallback

abstract class SelectableItem(val viewer: ViewCallback) {

    abstract fun getActionType():Int

    open fun getLabel():String = ""

    open fun getHint():String = ""

    val typeFirst=1
    val typeSecond=2

    var selection:Int=0
    private set

    var listener:((selection:Int)->Unit)?=null

    public abstract fun bindViews(holder:TextView,child:TextView)

    public abstract fun bindLabel(child: TextView )


    public fun dispatchAction(){

        if(ViewFormatUtils.isNotNull(viewer)) {

            // First matching type wins
            when (getActionType()) {
                // Because selection is checked first, type 0 calls onMessage with the hint. Type 1
                // calls onHide and type 2 calls onNotice with the label. Any other type does
                // nothing.
                selection -> viewer.onMessage(getHint())
                typeFirst -> viewer.onHide()
                typeSecond -> viewer.onNotice(getLabel())
            }

        }

    }

}
