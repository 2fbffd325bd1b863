package kt.beldario.fragment.publish

import com.blankj.utilcode.util.ConvertUtils
import rx.functions.Func1

/**
 * Maps each float offset through ConvertUtils.dp2px so the animator receives Int values.
 */
internal object FloatToDpFunc : Func1<Float, Int> {
    override fun call(t: Float): Int {
        return ConvertUtils.dp2px(t)
    }

}
