/*
 * An EditText that, while a finger is on it, asks its parent to stop intercepting touch events so
 * the field can scroll its own text. It lifts that request on ACTION_UP.
 */
package com.evtaza.jdkit_library.jdwidget.edit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/*
* 处理输入框内部的滚动事件
*/
class ScrollEditView : EditText {

    /*
    * 按下时禁止父View拦截触摸事件，抬起时恢复
    * */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (event.action == MotionEvent.ACTION_DOWN) {
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_UP) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // The event always reaches the normal EditText handling, so cursor placement and selection
        // keep working.
        return super.onTouchEvent(event)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
