/*
 * Shows a popup for an expired course membership with two debounced actions. One opens the detail
 * screen for the course given through setCourse and is skipped when none is set; the other opens
 * the member purchase screen. Both actions dismiss the popup. onInitViews loads the
 * expired-membership image and tints the base class's cancel view white, which requires that view
 * to be an ImageView.
 */
package kt.widget.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow

import kt.beldario.activity.memberarea.KtMemberBuyActivity

class KtCourseMemberExpirePop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {

    private var course: CourseVo? = null
    private var continueView: View? = null
    private var beMemberView: View? = null
    private var expireImage: ImageView? = null

    override fun getAnimatedView(): View {
        // Uses the base class's mAnimView when it is set; otherwise it looks up anim_view in the
        // layout.
        return mAnimView ?: findViewSafe(R.id.anim_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_course_member_expire
    }

    override fun onInitViews() {
        super.onInitViews()

        continueView = findViewSafe(R.id.continueEnter)
        beMemberView = findViewSafe(R.id.beMember)
        expireImage = findViewSafe(R.id.expireBg) as ImageView
        loadImage(R.drawable.member_expire, expireImage)
        (mCancel as ImageView).setColorFilter(Color.parseColor("#ffffff"))
    }

    fun getCourse(): CourseVo? {
        return course
    }

    /**
     * Must be called before the user taps continue; with null, the tap only dismisses the popup.
     */
    fun setCourse(course: CourseVo?) {
        this.course = course
    }

    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(continueView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (course != null) {
                    CourseDetailActivity.start5(context, course!!.courseId, null)
                }
                dismiss()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(beMemberView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The second argument is a fixed source tag sent with the launch, whatever course
                // is set.
                KtMemberBuyActivity.launcher.launch(context, "from = 我的课程")
                dismiss()
            }
        })
    }
}
