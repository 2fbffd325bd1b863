/*
 * Shows a confirm-style popup for a resource whose membership has lapsed, offering either to keep
 * opening the resource or to go buy a membership. onInitViews finds both buttons and the
 * background image, then bindAll attaches their debounced click handlers. resourceVo is read only
 * when continue is tapped, so it can be set any time before that tap.
 */
package kt.widget.pop

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.MyResourceType
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import kt.bean.KtMyResourceViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls

class KtResourceMemberExpirePop(context:Context):BasicFunctionOnlyConfirmPopWindow(context){


    private var continueBtn:View?=null
    private var beMemberBtn:View?=null
    private var expireBg:ImageView?=null

    /**
     * The resource the continue button opens; when it is null, continue only dismisses the popup.
     */
    var resourceVo:KtMyResourceViewVo?=null

    /**
     * Returns mAnimView when it is non-null, otherwise looks the view up by id.
     */
    override fun getAnimatedView(): View {
        return mAnimView?:mFindViewById(R.id.anim_view)
    }

    override fun onInitViews() {
        super.onInitViews()
        continueBtn=mFindViewById(R.id.continueEnter)
        beMemberBtn=mFindViewById(R.id.beMember)
        // The cast is unchecked, so the layout's expireBg view must be an ImageView.
        expireBg= mFindViewById(R.id.expireBg) as ImageView
        loadImage(R.drawable.resource_member_expire,expireBg)
        (mCancel as ImageView).setColorFilter(Color.parseColor("#ffffff"))
    }


    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(continueBtn) {
            resourceVo?.let {
                when(it.resourceType){
                    // Lesson-plan resources open a web detail page built from entityId and return
                    // early, skipping the feed detail start below; every other type falls through
                    // to KtFeedDetailActivity with pinId.
                    MyResourceType.TEACHING_PLAN_SELECTED->{
                        KtMemberIdsPageNeoAdapter.open(
                            mContext, String.format(ReactUrls.lessonPlanDetailUrl, resourceVo?.entityId))
                        dismiss()
                        return@setOnDebouncedClickListener
                    }
                    else->{}
                }
                KtFeedDetailActivity.start(mContext,resourceVo!!.pinId)

            }
            // Reached for all non-lesson-plan types and when resourceVo is null.
            dismiss()
        }

        ViewClickUtil.setOnDebouncedClickListener(beMemberBtn) {
            KtMemberBuyActivity.launch(mContext,"from = 我的资源")
            dismiss()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_course_member_expire
    }
}
