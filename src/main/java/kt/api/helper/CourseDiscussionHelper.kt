/*
 * Wraps the course discussion service for deleting, finding, adding, counting and paging
 * discussions, either under a course or under a parent discussion. Every method composes
 * ViewClickUtil.ioToMainTransformer() onto the service observable, subscribes the caller's
 * ErrorHandlingSubscriber and returns the Subscription so the caller can unsubscribe. The service
 * is created once in the companion, and only the companion can replace it.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CourseDiscussionAPI
import com.velbemex.client.entity.DiscussionVo
import rx.Subscription

class CourseDiscussionHelper {
    companion object {
        var api = ApiClient.getRetrofit().create(CourseDiscussionAPI::class.java)
            private set

        /**
         * The subscriber receives a Boolean from the service rather than a StatusCode.
         */
        fun deleteDiscussion(id: Long, observer: ErrorHandlingSubscriber<Boolean>): Subscription {
            return api.delete(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun findDiscussion(id: Long, observer: ErrorHandlingSubscriber<DiscussionVo>): Subscription {
            return api.find(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * On success, the subscriber gets the Long that the service returns for the add.
         */
        fun addDiscussion(discussionVo: DiscussionVo, observer: ErrorHandlingSubscriber<Long>): Subscription {
            return api.add(discussionVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * @param discussionId 讨论id
         * @param page 分页
         * @param observer 回调
         */
        fun loadDiscussionsByParent(discussionId: Long, page: Int, observer: ErrorHandlingSubscriber<MutableList<DiscussionVo>>): Subscription =
                api.loadByDiscussion(discussionId, page)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * Only the count is fetched, with no page argument.
         */
        fun countCourseDiscussions(courseId: Long, observer: ErrorHandlingSubscriber<Int>): Subscription =
                api.countByCourse(courseId)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * @param courseId 课程Id
         * @param page 分页
         * @param observer 回调
         */
        fun loadCourseDiscussions(courseId: Long, page: Int, observer: ErrorHandlingSubscriber<MutableList<DiscussionVo>>): Subscription =
                api.loadByCourse(courseId, page)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
