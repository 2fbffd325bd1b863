/*
 * Base for popup content: initContentView takes the root view from the window and lets the
 * subclass bind and set up its views. It then labels and wires the optional deny and confirm
 * buttons with the builder's text and listeners.
 */
package com.velbemex.client.widget.pop.base

import android.view.View
import android.widget.TextView

abstract class PopContentView{

    var build:DefaultPopBuild?=null

    var mRootView:View?=null

    fun initContentView(b:BuiltPopWindow?){
        mRootView=b?.mRootView
        bindView()
        setUpView()
        getDenyView()?.text=build?.getDenyMsg()
        getDenyView()?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                build?.getDenyListener()?.invoke(b);
            }
        })

        getComfirmView()?.text=build?.getConfirmMsg()
        getComfirmView()?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                build?.getConfirmListener()?.invoke(b);
            }
        })
    }


    abstract fun bindView()
    abstract fun setUpView()
    /**
     * Returning null, as here, leaves that button without text or a listener.
     */
    open fun getDenyView():TextView?{
        return null;
    }
    open fun getComfirmView():TextView?{
        return null;
    }

}
