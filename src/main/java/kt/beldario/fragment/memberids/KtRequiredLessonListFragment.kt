/*
 * Shows one course's lessons as a header row, the lesson rows (or a single empty-state row) and a
 * footer row, built only when a caller passes a CourseVo to updateCourse, since there is no data
 * source and refresh is off. One adapter listener routes clicks: the footer calls
 * CertificateHelper.showCertificate for the stored course, an exam lesson opens the exam page, and
 * any other lesson first adds the course to the user's courses and opens the lesson detail screen
 * once that succeeds.
 */
package kt.beldario.fragment.memberids

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.certificate.CertificateHelper
import app.longimage.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.request.CourseRequests
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct
import kt.beldario.activity.memberids.adapter.KtMemberRequestLessonAdapter
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter

class KtRequiredLessonListFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(), HeaderScrollHelper.ScrollableContainer {

    /**
     * Set only through updateCourse and null until then; the footer row whose click dereferences
     * it exists only after updateCourse has run.
     */
    var courseVo: CourseVo? = null
        private set
    private var adapter7: KtMemberRequestLessonAdapter<MultiItemEntity>? = null

    /**
     * Returning null means the base class loads nothing, so rows come only from updateCourse.
     */
    override fun createDataSource(): Subscription? {
        return null
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>? {
        adapter7 = KtMemberRequestLessonAdapter<MultiItemEntity>(items)
        adapter7!!.attachFragment(this)
        adapter7!!.setOnClickListener { itemType, position, item ->
            if (itemType == KtMemberTCAdapter.footerItemType) {
                // Passes the course percent truncated to an Int plus its current cert and id; the
                // callback writes a changed cert URL back into courseVo so the next call starts
                // from it.
                CertificateHelper.showCertificate(mContext, mRootView, courseVo!!.percent.toInt(), courseVo!!.cert, courseVo!!.id,
                        null, CertificateHelper.defaultCertType(),
                        object : CertificateHelper.CertificateCallback {
                            override fun onCertChanged(newUrl: String) {
                                courseVo?.cert = newUrl
                            }
                        }, courseVo
                )
            } else if (itemType == KtMidsLessonSelfFragment.lessonItemType && item is CourseLessonVo) {
                var lessonVo = item
                //如果是需要完成的考试，则跳转到考试界面
                if (lessonVo.getLessonType() == CourseLessonType.EXAM) {
                    // Exam lessons skip the add-to-course request and open the exam page with the
                    // exam id and 0L.
                    KtMemberTCAdapter.launchExamWeb(mContext, lessonVo.getExamVo().getId(), 0L)
                } else {
                    // With no course id the click does nothing.
                    if (courseVo?.getId() != null) {
                        CourseRequests.addToMyCourse(courseVo?.getId(), object : ErrorHandlingSubscriber<Void>() {
                            override fun onSuccess(v: Void?) {
                                Logger.d("current play id: " + courseVo?.id)
                                // Runs only after addToMyCourse succeeds; on failure the detail
                                // screen is not opened.
                                KtRequiredLessonDetailAct.start(mContext, lessonVo.id, lessonVo.percent, lessonVo.isFinishAfterClassExam)
                            }
                        })
                    }
                }
            }
        }
        return adapter7
    }

    override fun getScrollableView(): View {
        // The !! needs the fragment view to exist when HeaderScrollHelper asks for it.
        return view!!.findViewById<RecyclerView>(R.id.recyclerView)
    }

    /**
     * Stores the course before the adapter and rows use it, then rebuilds items in place. Example:
     * three lessons give header, 3 lessons, footer = 5 rows; no lessons give header, empty, footer
     * = 3 rows.
     */
    public fun updateCourse(courseVo: CourseVo) {
        this.courseVo = courseVo
        (adapter as KtMemberRequestLessonAdapter<MultiItemEntity>).updateCourse(courseVo)
        items?.clear()
        items?.add(RequiredLessonHeaderItem)
        if (ViewFormatUtils.isNotEmpty(courseVo.lessonVos)) {
            items?.addAll(courseVo.lessonVos)
        } else {
            items?.add(RequiredLessonEmptyItem)
        }
        items?.add(RequiredLessonFooterItem)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Marker rows carry only an item type, which the adapter uses to pick their layout; as
     * objects, the same instances are reused on every rebuild.
     */
    private object RequiredLessonHeaderItem : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberRequestLessonAdapter.SEEKBAR_TYPE
        }
    }

    private object RequiredLessonEmptyItem : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberRequestLessonAdapter.EMPTY_TYPE
        }
    }

    private object RequiredLessonFooterItem : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberTCAdapter.footerItemType
        }
    }



}
