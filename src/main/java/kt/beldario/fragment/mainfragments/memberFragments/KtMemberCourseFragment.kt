/*
 * Lists courses for the selected tag in a single column, since spanCount is 1. An admin user whose
 * selected tag has the name compared below gets every course through
 * CourseRequests.findAllCourses. Everyone else, including admins on any other tag, gets
 * KtMembersFragmentHelper.findCoursesByTag. Either way the result goes to the adapter with the
 * current page and then to onDataLoaded.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import android.text.TextUtils

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.request.CourseRequests

import rx.Subscription

import kt.api.helper.KtMembersFragmentHelper
import kt.beldario.adapter.membersadapters.KtMemberCourseAdapter

class KtMemberCourseFragment : KtMembersFragmentP<CourseVo>() {

    var adapter: KtMemberCourseAdapter? = null

    override fun createRequest(): Subscription {
        // Both branches dereference selectedTag with !!, so a missing tag throws before any
        // request is made.
        if (UserSession.isAdmin()) {
            var tag: TagTreeVo = selectedTag!!
            if (TextUtils.equals(tag.name, "管理员")) {
                return CourseRequests.findAllCourses(page, object : ErrorHandlingSubscriber<List<CourseVo>>() {
                    override fun onSuccess(list: List<CourseVo>) {
                        adapter?.refreshData(list, page)
                        onDataLoaded(list)
                    }
                })
            }
        }
        var tag: TagTreeVo = selectedTag!!
        // The trailing !! turns a null return from findCoursesByTag into an exception, since
        // createRequest must return a Subscription.
        return KtMembersFragmentHelper.findCoursesByTag(tag, page, object : ErrorHandlingSubscriber<ArrayList<CourseVo>>() {
            override fun onSuccess(list: ArrayList<CourseVo>) {
                adapter?.refreshData(list, page)
                onDataLoaded(list)
            }
        })!!
    }

    override fun setupAdapter() {
        adapter = KtMemberCourseAdapter(mContext)
        recyclerView?.adapter = adapter
    }

    override val spanCount: Int
        get() = 1

}
