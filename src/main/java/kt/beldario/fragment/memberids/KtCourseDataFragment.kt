/*
 * Builds a sectioned list of one lesson's content for KtMemberCourseNeoAdapter. Each non-empty
 * part of the lesson (topics, files, references and resources) gets a KiTitleVo header whose
 * eventCode is that section's item type. The header is followed by either one placeholder row or
 * the section's own items. No data source or refresh is used; content arrives only through
 * populateLessons.
 */
package kt.beldario.fragment.memberids

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.entity.CourseLessonVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.KiTitleVo
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * 课程数据
 */
class KtCourseDataFragment: SimpleRecyclerViewBaseFragment<MultiItemEntity>(), HeaderScrollHelper.ScrollableContainer {
    /**
     * Returns no request, so the base class loads nothing and items are filled only by
     * populateLessons.
     */
    override fun createDataSource(): Subscription?  = null

    override fun isRefreshEnabled(): Boolean = false

    override fun getScrollableView(): View {
        // The !! throws if this is called while the fragment has no view.
        return  view?.findViewById<RecyclerView>(R.id.recyclerView)!!
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        // The adapter is also stored so that callers can read it through courseAdapter.
        return KtMemberCourseNeoAdapter<MultiItemEntity>(items).also { courseAdapter = it }
    }
    var courseAdapter: KtMemberCourseNeoAdapter<MultiItemEntity>? = null
        private set
    /**
     * A stateless row that marks where the topics section goes. The adapter renders it from the
     * lessonVo it was given.
     */
    private object TopicsEntry : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberCourseNeoAdapter.TYPE_WEBVIEW
        }
    }
    private object FilesEntry : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberCourseNeoAdapter.TYPE_PPT
        }
    }
    /**
     * The lesson is given to the adapter before the rows are rebuilt. Clearing first makes a
     * repeat call replace the list instead of appending to it. For example, topics plus two
     * references and nothing else yields five rows: a topics title, TopicsEntry, a reading title,
     * and the two references.
     */
    fun populateLessons(lessonVo: CourseLessonVo) {
        (adapter as KtMemberCourseNeoAdapter<MultiItemEntity>).lessonVo = lessonVo
        items?.clear()
        if (!StringUtils.isEmpty(lessonVo.topics)) {
            items?.add(
                KiTitleVo(
                eventCode = KtMemberCourseNeoAdapter.TYPE_WEBVIEW
            )
            )
            items?.add(TopicsEntry)
        }
        if (ViewFormatUtils.isNotEmpty(lessonVo.fileVos)) {
            items?.add(KiTitleVo(
                eventCode = KtMemberCourseNeoAdapter.TYPE_PPT
            ))
            items?.add(FilesEntry)
        }
        if (ViewFormatUtils.isNotEmpty(lessonVo.references)) {
            items?.add(KiTitleVo(
                eventCode = KtMemberCourseNeoAdapter.TYPE_EXTRA_READS
            ))
            // References and resources are added as rows directly, after a non-empty check that
            // makes the !! hold.
            items?.addAll(lessonVo.references!!)
        }
        if (ViewFormatUtils.isNotEmpty(lessonVo.resources)) {
            items?.add(KiTitleVo(
                eventCode = KtMemberCourseNeoAdapter.TYPE_RESOURCE
            ))
            items?.addAll( lessonVo.resources!!)
        }
        // The whole list is redrawn, since any section may have changed.
        adapter?.notifyDataSetChanged()
    }
}
