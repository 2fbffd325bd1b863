package kt.widget.decoration

import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.Utils.ScreenUtil

/**
 * Holds an anti-aliased Paint built once in the constructor; the class overrides no ItemDecoration
 * method, so it adds no offsets and draws nothing beyond the base behaviour.
 */
class DividerPaintDecoration( orientation: Int, space:Int) : RecyclerView.ItemDecoration() {

    private var paint: Paint

    init {
        ConvertUtils.dp2px(6f)
        val columnW = ScreenUtil.getRealScreenWidth() / 3
        paint = Paint()
        paint.isAntiAlias = true
    }
}
