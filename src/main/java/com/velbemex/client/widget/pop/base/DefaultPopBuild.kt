/*
 * Fluent builder that gathers labels, listeners and a content view class, then build() creates and
 * shows a BuiltPopWindow. The content view gets a reference back to this builder, so the window
 * and the content view read their settings from it: the create listener during construction, the
 * labels during show(), and the confirm or deny listener only when clicked. setContentBuilder must
 * be called before build().
 */
package com.velbemex.client.widget.pop.base

import android.content.Context
import app.longimage.Logger

/**
 * *
 * for build a popwindow
 */
class DefaultPopBuild(val context:Context){

    private var _popHandler:PopDismissHandler?=null
    private var _contentSize=0
    private var _title:String?=null
    private var _createListener:((BuiltPopWindow) -> Unit)?=null
    private var _contentBuilder: PopContentView?=null

    private var _denyMsg:String="取消"
    private var _denyListener:((BuiltPopWindow?)->Unit)?=null

    private var _confirmMsg:String="确认"
    private var _confirmListener:((BuiltPopWindow?)->Unit)?=null


    private var _tag:Any?=null

    fun setPopHandler(j:PopDismissHandler?):DefaultPopBuild{
        _popHandler=j
        return this
    }

    fun setContentSize( func:() -> Int):DefaultPopBuild{
        // The lambda runs right away. The stored number is passed to BuiltPopWindow as its layout
        // resource, and it stays 0 unless set.
        _contentSize=func()
        return this
    }


    fun setContentBuilder(func:() ->  Class<out PopContentView>):DefaultPopBuild{
        try {
            // Needs a public no-argument constructor. On any failure the error is logged and the
            // earlier content view, or null, is kept.
            this._contentBuilder= func().getConstructor().newInstance()
            _contentBuilder?.build = this
        }catch (e:Exception){
            Logger.error("reflex error , create `NormalConfig` instance fair")
        }
        return this;
    }


    fun setCreateListener( h:((BuiltPopWindow) -> Unit)?):DefaultPopBuild{
        _createListener=h
        return this;
    }

    fun setTag(i:Any?):DefaultPopBuild{
        _tag=i;
        return this;
    }

    fun setConfirmMsg( confirmMsg: String):DefaultPopBuild{
        _confirmMsg=confirmMsg
        return this
    }

    fun setConfirmListener( func:(BuiltPopWindow?) -> Unit ):DefaultPopBuild{
        _confirmListener=func
        return this
    }

    fun setDenyMsg(denyMsg: String):DefaultPopBuild{
        _denyMsg=denyMsg
        return this
    }

    fun setDenyListener(func:(BuiltPopWindow?)->Unit):DefaultPopBuild{
        _denyListener=func
        return this
    }

    fun build():BuiltPopWindow{
        // show() runs inside apply, so the returned window already has its buttons bound. Each
        // call builds a new window.
        return BuiltPopWindow(context,_contentBuilder,_contentSize).apply {
            show()
        }
    }

    fun getPopHandler()=_popHandler

    fun getContentSize()=_contentSize


    fun getTag(): Any?{
        return this._tag
    }


    fun getTitle(): String? {
        return _title
    }

    fun getDenyMsg(): String {
        return _denyMsg
    }

    fun getDenyListener(): ((BuiltPopWindow?) -> Unit)? {
        return _denyListener
    }

    fun getConfirmMsg(): String {
        return _confirmMsg
    }

    fun getConfirmListener(): ((BuiltPopWindow?) -> Unit)? {
        return _confirmListener
    }

    fun getCreateListener(): ((BuiltPopWindow) -> Unit)? {
        return _createListener
    }




}
