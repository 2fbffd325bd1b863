package kt.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.entity.TagTreeVo

class KtTagTreesView : LinearLayout {

    companion object {
        private var typeDivider = "--tag_type_divider--"
        private var customTagName = "自定义标签"
    }

    private val tagTreeViews = ArrayList<KtTagTreeView>()
    private lateinit var customTagTreeView: KtCustomTagTreeView
    private lateinit var customAddView: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The custom tag tree, named "自定义标签", is built once here. Its add view is inflated with no
     * parent, so it stays detached until added elsewhere.
     */
    init {
        TagTreeVo().let { vo ->
            vo.name = customTagName
            customTagTreeView = KtCustomTagTreeView(context).apply {
                bindTagName(vo)
            }
            LayoutInflater.from(context).inflate(R.layout.tag_custom_add, null, true).let {
                customAddView = it
            }
        }
        // Bottom padding only. Top and sides stay 0.
        setPadding(0, 0, 0, ConvertUtils.dp2px(12f))
    }

    fun setHaveActivity(haveActivity: Boolean) {

    }

    /**
     * Each tree adds typeDivider followed by its own selection, so a tree with nothing selected
     * still adds a bare divider. An empty list yields "".
     */
    fun getSelectTag(): String {
        return StringBuilder().let {sb ->
            tagTreeViews.forEach {
                sb.append(typeDivider).append(it.getSelectTag())
            }
            sb.toString()
        }
    }

}
