package kt.beldario.fragment.publish

import com.blankj.utilcode.util.ConvertUtils
import rx.functions.Func1

/**
 * Maps each float offset through g_2.a so the animator receives Int values.
 */
internal object FloatToDpFunc : Func1<Float, Int> {
    override fun call(t: Float): Int {
        return ConvertUtils.dp2px(t)
    }

}
