/*
 * Fragment that lists a course's units and lessons in a recycler view placed in a header-scroll
 * container. Refresh and the data source are disabled, so rows arrive only through bindCourse.
 * bindCourse flattens the course into rows, expanding units with unfinished lessons, and appends a
 * header item. If the course is complete with no certificate, it shows the certificate dialog. A
 * header-type event from the adapter reopens that dialog, and on both paths a saved certificate is
 * written back onto the course.
 */
package kt.beldario.fragment.traincamp

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.certificate.CertificateHelper
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.entity.CourseVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter

class KtMemberTCInnerFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(),HeaderScrollHelper.ScrollableContainer{
    /**
     * Hands the recycler view to HeaderScrollHelper so header scrolling can be coordinated; this
     * is null until the fragment's view exists.
     */
    override fun getScrollableView(): View? {
        return view?.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun createDataSource(): Subscription? {
        return null
    }

    override fun isRefreshEnabled(): Boolean {
return false
    }

    /**
     * Set by bindCourse; the header-item handler dereferences it with !!, so a course must be
     * bound before that event fires.
     */
    var courseVo: CourseVo? = null
        private set

    override fun onPrepare() {
        super.onPrepare()
        arguments?.apply {
            getInt("pos")
        }
    }

    /**
     * Dialog callback that stores the saved certificate string on the given course; with a null
     * course the save does nothing.
     */
    internal class CertSaveCallback(private val vo: CourseVo?) : CertificateHelper.CertificateDialog.CertificateCallback{
        override fun onCertSaved(s: String?) {
            vo?.cert=s
        }

    }
    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        val adapter = KtMemberTCAdapter(items)
        adapter.listener = { type, position, obj ->
            when(type) {
                KtMemberTCAdapter.headItemType ->{
                    // Progress is passed as an Int by truncation, so a percent of 99.9 becomes 99.
                    CertificateHelper.CertificateDialog.show(
                        mContext,
                        mRootView,
                        courseVo!!.percent.toInt(),
                        courseVo?.cert,
                        courseVo!!.id,
                        courseVo!!.scheduleId,
                        CertificateHelper.CertificateDialog.userId,
                        object : CertificateHelper.CertificateDialog.CertificateCallback {
                            override fun onCertSaved(s: String?) {
                                courseVo?.cert = s
                            }
                        },
                        courseVo
                    )

                }
            }
        }
        return  adapter
    }


    companion object {
        /**
         * Puts title under "tag" and pos under "pos" into the given bundle, or a new one. A
         * passed-in bundle is changed in place and then used as the arguments.
         */
        fun create(title: String, bundle: Bundle? = null,pos:Int): KtMemberTCInnerFragment {
            return (bundle ?: Bundle()).let {
                it.putString("tag", title)
                it.putInt("pos", pos)
                KtMemberTCInnerFragment().apply { arguments = it }
            }
        }
    }

    fun bindCourse(course: CourseVo?) {
        this.courseVo = course
        // Clearing first keeps repeated binds from duplicating rows; a null course leaves the list
        // empty.
        items?.clear()
        (adapter as KtMemberTCAdapter<MultiItemEntity>).courseData = course;

        if (course != null && ViewFormatUtils.isNotEmpty(course.unitVos)) {
            course.unitVos!!.forEachIndexed { index, unitVo ->
                unitVo.index = index

                unitVo.lessonVos.forEachIndexed { index2, lessonVo ->
                    lessonVo.index = index2

                    // A unit that is already expanded stays expanded; otherwise any lesson under
                    // 100 percent expands it, so lessons at 100 and 40 expand the unit.
                    if (!unitVo.isExpand) {
                        if (lessonVo.percent < 100) {
                            //未学完展开
                            unitVo.isExpand = true
                        }
                    }
                }

                items?.add(unitVo)

                //展开
                if (unitVo.isExpand) {
                    // Lessons follow their own unit. Unit A expanded with two lessons, then unit B
                    // collapsed, gives A, lesson, lesson, B, then the header item.
                    items?.addAll(unitVo.lessonVos)
                }
            }
            items?.add(SectionHeaderItem)
        }
        adapter?.notifyDataSetChanged()

        // A null course or null percent counts as 0 and fails the check, so the !! below is
        // reached only with a non-null course at 100 percent or more.
        if (course?.percent?:0f>=100 && StringUtils.isEmpty(course?.cert)) {
            CertificateHelper.CertificateDialog.show(
                mContext,
                course!!.id,
                course.scheduleId,
                CertificateHelper.CertificateDialog.userId,
                null,
                CertSaveCallback(course)
            )

        }

    }
    /**
     * Stateless shared row, added once per bind; its type matches the adapter listener's branch
     * that opens the certificate dialog.
     */
    object SectionHeaderItem : MultiItemEntity {
        override fun getItemType() = KtMemberTCAdapter.headItemType
    }
}
