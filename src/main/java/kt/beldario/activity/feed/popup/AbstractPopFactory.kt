/*
 * Base for factories that build popup windows from an integer type, holding a presenter.
 */
package kt.beldario.activity.feed.popup

import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.base.marker.BaseMarker

/**
 * pop 抽象工厂.
 */
abstract class AbstractPopFactory<K : BaseMarker> (val mPresenter: K){
   abstract fun <T: BasicFunctionPopWindow> createPop(type:Int) :T?
}
