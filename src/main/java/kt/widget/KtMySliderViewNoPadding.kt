/*
 * Builds the same slider page as KtMySliderView by inflating render_type_default and binding its
 * image, but leaves the image view's padding unchanged.
 */
package kt.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.velbemex.client.R

class KtMySliderViewNoPadding(context: Context) : KtMySliderView(context) {

    override fun getView(): View {
        val v = LayoutInflater.from(context).inflate(R.layout.render_type_default, null)
        val target = v.findViewById<View>(R.id.daimajia_slider_image) as ImageView
        bindEventAndShow(v, target)
        return v
    }


}
