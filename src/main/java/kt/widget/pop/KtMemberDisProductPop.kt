/*
 * Shows a popup whose layout, pop_for_member_area, is passed to the base constructor; its init
 * block, running after that constructor, loads two rounded drawables into popBg and popCrown and
 * adds nothing else.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.widget.ImageView

import app.image.ImageLoader
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

class KtMemberDisProductPop(context: Context) : BasicFunctionPopWindow(context,R.layout.pop_for_member_area){

    init {
        ImageLoader.loadResIdRounded(mContext, R.drawable.member_area_pop_bg, mRootView.findViewById<View>(R.id.popBg) as ImageView);
        ImageLoader.loadResIdRounded(mContext, R.drawable.member_crown_1, mRootView.findViewById<View>(R.id.popCrown) as ImageView);
    }
}
