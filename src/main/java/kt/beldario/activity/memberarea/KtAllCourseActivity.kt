/*
 * Shows the course layout with the my-course view hidden and a 25dp back icon in the title bar
 * that closes the screen. All of this setup happens in loadData(), and each title bar call is
 * skipped while titleBar is null.
 */
package kt.beldario.activity.memberarea

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_all_course.*
import kt.base.KtSimpleNewBaseActivity

class KtAllCourseActivity : KtSimpleNewBaseActivity() {

    override fun loadData() {
        ViewUtils.hideView(myCourse)
        // The one pixel value is used for both the icon's width and its height, so the icon stays
        // square at every screen density.
        val size = ConvertUtils.dp2px(25f)
        titleBar?.setIcon0Size(size, size)
        titleBar?.setBackIcon(R.drawable.menu_icon_back)
        titleBar?.setBackClickListener(object : ViewClickUtil.ClickAction{
            override fun perform() {
                finish()
            }
        })
    }

    override fun setupLayout() {
        setContentView(R.layout.activity_all_course)
    }
}
