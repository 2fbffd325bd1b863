/*
 * Base popup window: the constructor runs the content view's create listener, and show() then
 * binds that content view to the window's root view.
 */
package com.velbemex.client.widget.pop.base

import android.content.Context
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * *
 * 基础架构的pop 放置于widget中
 *
 */
open class BuiltPopWindow(context: Context, contentView:PopContentView?, layoutRes:Int): BasicFunctionPopWindow(context, layoutRes) {

    private var contentView2:PopContentView?=null

    fun getPopContentView():PopContentView? = this.contentView2

    fun dismissPop() = dismissWithAnimation()

    init {

        this.contentView2 = contentView;
        // With a null content view, no create listener runs and show() does nothing.
        contentView?.let {
            it.build?.getCreateListener()?.invoke(this);
        }
    }

    fun show():BuiltPopWindow{
        contentView2?.initContentView(this);
        return this
    }

}
