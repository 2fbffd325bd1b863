/*
 * Fills a list of a lesson's materials only when showLesson is called, since there is no data
 * source and no pull-to-refresh. showLesson hands the lesson to the adapter, then rebuilds the
 * shared item list. Each non-empty section gets a KiTitleVo row tagged with that section's adapter
 * type, followed by either a shared placeholder row or the section's own entries.
 * getScrollableView exposes the RecyclerView to the header scroll helper.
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
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.KiTitleVo
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * 课时资料列表：话题、文件、参考链接和资源
 */
class KtTrainingLessonDataFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(), com.lzy.widget.HeaderScrollHelper.ScrollableContainer {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the same adapter instance that createAdapter returns, typed as the concrete adapter;
     * only this class can reassign it.
     */
    var adapter2: KtMemberCourseNeoAdapter<MultiItemEntity>? = null
        private set

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>? {
        adapter2 = KtMemberCourseNeoAdapter(items)
        return adapter2
    }

    override fun getScrollableView(): View {
        // requireView throws if called before the view exists or after it is destroyed.
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun createDataSource(): Subscription? {
        return null
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    fun showLesson(lessonVo: CourseLessonVo) {
        (adapter as KtMemberCourseNeoAdapter<MultiItemEntity>).lessonVo = lessonVo
        // Clearing first means a repeated call replaces the rows instead of appending to them.
        items?.clear()

        // Sections always appear in this order: topics, files, references, resources. For example,
        // a lesson with only two references yields three rows: one title and two reference
        // entries.
        if (StringUtils.isEmpty(lessonVo.topics).not()) {
            items?.add(KiTitleVo(eventCode = KtMemberCourseNeoAdapter.TYPE_WEBVIEW))
            items?.add(TopicHeaderItem.instance)
        }

        if (ViewFormatUtils.notEmpty(lessonVo.fileVos)) {
            items?.add(KiTitleVo(eventCode = KtMemberCourseNeoAdapter.TYPE_PPT))
            // A single shared placeholder row stands for all of the lesson's files.
            items?.add(FileHeaderItem.instance)
        }


        if (ViewFormatUtils.notEmpty(lessonVo.references)) {
            items?.add(KiTitleVo(eventCode = KtMemberCourseNeoAdapter.TYPE_EXTRA_READS))
            // The non-null assertion relies on notEmpty having returned true for this list.
            items?.addAll(lessonVo.references!!)
        }



        if (ViewFormatUtils.notEmpty(lessonVo.resources)) {
            items?.add(KiTitleVo(eventCode = KtMemberCourseNeoAdapter.TYPE_RESOURCE))
            items?.addAll(lessonVo.resources!!)
        }

        // A full refresh, because the whole list was replaced.
        adapter?.notifyDataSetChanged()

    }

}
