/*
 * Extends ScrollView only to report every scroll change to a single optional listener, passing
 * itself along with the new and old offsets.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import kt.widget.scroll.ScrollChangedListener

class KtScrollView:ScrollView {


    //添加滚动监听接口
    private var scrollListener: ScrollChangedListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    fun setOnScrollListener(listener: ScrollChangedListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        // Super runs first, so the view has handled its own scroll before the listener hears of
        // it.
        super.onScrollChanged(x, y, oldx, oldy)

        //将滚动变化通知给监听接口
        scrollListener?.onScrollChanged(this, x, y, oldx, oldy);

    }
}
