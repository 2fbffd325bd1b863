package kt.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.R

open class KtMySliderView(context: Context) : DefaultSliderView(context) {

    override fun getView(): View {
        val v = LayoutInflater.from(context).inflate(R.layout.render_type_default, null)
        val target = v.findViewById<View>(R.id.daimajia_slider_image) as ImageView
        // Left and right padding of ConvertUtils.dp2px(12f) each, top and bottom zero. KtMySliderViewNoPadding
        // overrides getView only to drop this line.
        target.setPadding(ConvertUtils.dp2px(12f), 0, ConvertUtils.dp2px(12f), 0)
        bindEventAndShow(v, target)
        return v
    }


}
