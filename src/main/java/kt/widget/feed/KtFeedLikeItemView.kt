/*
 * Draws one row of liker avatars at a fixed 40dp height. setAvatarData rebuilds the children from
 * a user list, sized by how many 40dp slots fit in the screen width minus this view's horizontal
 * margins. onLayout then places each child in an itemWidth-wide (30dp) slot followed by a 10dp
 * gap. Tapping an avatar passes its user to the callback, and tapping the more-likes icon passes
 * null. An empty or invalid list hides the view.
 */
package kt.widget.feed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.entity.UserBasicInfo
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import kt.widget.CustomAvatatView

/**
 * @fileDescription：feed点赞view
 */
class KtFeedLikeItemView : LinearLayout {
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        itemWidth = fixHeight - space
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    private var callBackListener: ((UserBasicInfo?) -> Unit)? = null
    val fixHeight = ConvertUtils.dp2px(40f)//总高度
    val space = ConvertUtils.dp2px(10f)
    var itemWidth = fixHeight - space

    fun setCallBackListener(callBackListener: ((UserBasicInfo?) -> Unit)?) {
        this.callBackListener = callBackListener
    }

    /**
     * The bounds and gravity passed in are ignored. Children are placed from x = 0 at the top, so
     * with 30dp items and 10dp gaps the third child starts at 80dp.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        var left = 0
        for (i in 0 until count) {
            getChildAt(i).layout(left, 0, left + itemWidth, fixHeight)
            left = left + itemWidth + space
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measured height is set to fixHeight whatever the parent asks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec,fixHeight)
    }

    fun setAvatarData(avatars: List<UserBasicInfo>?) {
        if (ViewFormatUtils.isValid(avatars)) {
            visibility = View.VISIBLE
            // layoutParams must already be a MarginLayoutParams when this is called, otherwise the
            // cast throws.
            val params = layoutParams as MarginLayoutParams
            val tWidth = ScreenUtils.getScreenWidth() - params.leftMargin - params.rightMargin
            val count = avatars!!.size
            // Example: a 1080px screen at 3x density with no margins gives 1080 / 120 = 9. Users 0
            // to 7 then get avatars, and the more icon is added only when the list has an index 9.
            val kCount = tWidth / fixHeight
            // Old children are cleared so that repeated calls do not stack avatars.
            removeAllViews()
            for (k in 0 until count) {
                if (k < kCount - 1) {
                    val view = CustomAvatatView(context)
                    with(avatars[k]) {
                        view.loadAvatar(itemWidth, avatar,level,currentTalent,userType)
                    }
                    // Each listener captures its own index, so it reports the user it was built
                    // for.
                    val index = k
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            callBackListener?.invoke(avatars[index])
                        }

                    })
                    addView(view, ViewGroup.LayoutParams(itemWidth, itemWidth))
                } else if (k == kCount) {
                    val view = ImageView(context)
                    view.setImageResource(R.drawable.detail_icon_morelike)
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            callBackListener?.invoke(null)
                        }
                    })
                    addView(view, itemWidth, itemWidth)
                }
            }
        } else {
            visibility = View.GONE
        }
    }
}
