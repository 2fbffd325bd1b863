/*
 * An ImageView subclass whose constructors all chain into the three-argument one, which calls
 * initView; initView has an empty body, so the view acts as a plain ImageView.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 浮动控件View
 */
class KtCustomFloatView : ImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {

    }
}
