/*
 * Wraps the member-rights API for screens: one shared service created from KtMemberRightAPI backs
 * every call, and most methods apply ViewClickUtil.ioToMainTransformer to the request and
 * subscribe the caller's ErrorHandlingSubscriber, returning the Subscription so the caller can
 * unsubscribe. The two member-center getters instead return the raw Observable, leaving scheduling
 * and subscription to the caller. findMyAnswerTab adds a client-side step, regrouping a flat list
 * of exam answers into per-day groups before they reach the subscriber.
 */
package kt.api.helper

import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.MemberCourseListenPanelViewVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.api.KtMemberRightAPI
import kt.bean.CommonAPIResultVo
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.bean.kgids.CourseListenDayViewVo
import kt.bean.kgids.FakeBroadcastViewVo
import kt.bean.kgids.MemberCenterPageV2ViewVo
import kt.bean.kgids.MemberCenterPageV5ViewVo
import kt.bean.kgids.MemberCoursePageViewVo
import kt.bean.kgids.MemberCreditPageViewVo
import kt.bean.kgids.MemberCreditPanelViewVo
import kt.bean.kgids.ReservationVo
import kt.bean.kgids.ResourceLibViewVo
import rx.Observable
import rx.Subscription
import rx.functions.Func1

class MemberRightHelper {

    companion object {


        /**
         * Created once when the companion object is initialised and reused by every method below,
         * so all requests share one service instance.
         */
        private val memberRightApi: KtMemberRightAPI = ApiClient.createService(KtMemberRightAPI::class.java)


        /**
         * 获取vip会员中心v2
         */
        fun getMemberCenter2(): Observable<MemberCenterPageV2ViewVo> {

            // No transformer or subscriber is attached here, unlike the helpers below, so the
            // caller chooses threads and must subscribe itself.
            return memberRightApi.getMemberCenter()

        }

        /**
         * 获取新版vip会员中心
         */
        fun getMemberCenterNew2(): Observable<MemberCenterPageV5ViewVo> {

            // Returned without the transformer for the same reason as getMemberCenter2.
            return memberRightApi.getMemberCenterNew()
        }


        fun updateTagNames(tagNames: List<String>, observer: ErrorHandlingSubscriber<Boolean>): Subscription {

            // Each helper from here on follows one pattern: the request is built from the
            // arguments, passed through the shared transformer, and subscribed with the given
            // observer, whose Subscription is returned at once.
            return memberRightApi.updateTagNames(tagNames)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun addBroadcast(reservationVo: ReservationVo, observer: ErrorHandlingSubscriber<Long>): Subscription {

            return memberRightApi.boardCastadd(reservationVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun readEvents(ids: List<Long>, observer: ErrorHandlingSubscriber<Boolean>): Subscription {

            return memberRightApi.readEvents(ids)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun findBroadcast(id: Long, observer: ErrorHandlingSubscriber<FakeBroadcastViewVo>): Subscription {

            return memberRightApi.findBroadcast(id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun getMemberCourse(time: String, observer: ErrorHandlingSubscriber<MemberCoursePageViewVo>): Subscription {

            return memberRightApi.getMemberCourse(time)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun ignoreEvents(ids: List<Long>, observer: ErrorHandlingSubscriber<Boolean>): Subscription {

            return memberRightApi.ignoreEvents(ids)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun getCreditDetailV2(type: Int, id: Long, observer: ErrorHandlingSubscriber<MemberCreditPanelViewVo>): Subscription {

            return memberRightApi.getCreditDetailV2(type, id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        fun getMemberResourceLibs(time: String, observer: ErrorHandlingSubscriber<List<ResourceLibViewVo>>): Subscription {

            return memberRightApi.getMemberResourceLibs(time)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        fun isSubscribeMp(observer: ErrorHandlingSubscriber<CommonAPIResultVo>): Subscription {

            return memberRightApi.isSubscribeMp()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        fun getMemberCredit(observer: ErrorHandlingSubscriber<MemberCreditPageViewVo>): Subscription {

            return memberRightApi.getMemberCredit()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        //session panel
        fun getCourseListenPanel(id: Long, fromDate: String, observer: ErrorHandlingSubscriber<MemberCourseListenPanelViewVo>): Subscription {

            return memberRightApi.getCourseListenPanel(id, fromDate)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        //约会报告按天展示
        fun findMyAnswerTab(type: Int, id: Long, observer: ErrorHandlingSubscriber<List<CourseListenDayViewVo>>): Subscription {

            // The flatMap turns the server's flat answer list into day groups in a single pass;
            // the grouped list is then emitted once, through the same transformer as the other
            // calls.
            return memberRightApi.findMyAnswerTab(type, id).flatMap(object : Func1<List<CourseExamAnswerViewVo>, Observable<ArrayList<CourseListenDayViewVo>>> {
                override fun call(courseExamAnswerViewVos: List<CourseExamAnswerViewVo>?): Observable<ArrayList<CourseListenDayViewVo>> {

                    // Groups are appended in the order their day is first seen, so the output
                    // order follows the first answer of each day rather than a sort by date.
                    var courseListenDayViewVoList = ArrayList<CourseListenDayViewVo>()

                    // When this check fails the loop is skipped and an empty list is still
                    // emitted, so the observer gets onNext with no groups.
                    if (ViewFormatUtils.isNotEmpty(courseExamAnswerViewVos))
                        for (i in courseExamAnswerViewVos!!.indices) {
                            val courseExamAnswerViewVo = courseExamAnswerViewVos[i]

                            // The first answer always opens a group, which guarantees the inner
                            // loop below has at least one group to compare against for every later
                            // answer.
                            if (i == 0) {

                                val item = CourseListenDayViewVo()
                                item.date = courseExamAnswerViewVo.createDate

                                item.answerVos = ArrayList()
                                item.answerVos.add(courseExamAnswerViewVo)

                                courseListenDayViewVoList.add(item)


                            } else if (i > 0) {

                                //如果出现同样的日期，就丢到同样的list里面
                                for (j in courseListenDayViewVoList.indices) {

                                    // Each later answer is compared with the existing groups in
                                    // order and joins the first group whose day matches.
                                    val courseListenDayViewVo = courseListenDayViewVoList[j]

                                    // Read inside the loop, but nothing is added until the last
                                    // index, so it equals the group count the loop started with.
                                    val size = courseListenDayViewVoList.size


                                    // Two dates match when TimeUtils.date2String gives equal results for both with
                                    // the "yyyy-MM-dd" pattern. A null date on either side never
                                    // matches, so each answer without a createDate ends up in a
                                    // group of its own.
                                    if (courseListenDayViewVo.date != null && courseExamAnswerViewVo.createDate != null &&
                                            TimeUtils.date2String(courseListenDayViewVo.date, "yyyy-MM-dd")
                                                    .equals(TimeUtils.date2String(courseExamAnswerViewVo.createDate, "yyyy-MM-dd"))) {
                                        // Leaving the loop here prevents the new-group branch
                                        // below from also firing for an answer that has already
                                        // been placed.
                                        courseListenDayViewVo.answerVos.add(courseExamAnswerViewVo)

                                        break
                                    }

                                    // Reached only when no earlier group matched. Example: answers
                                    // on days A, B, A give A opening group 1, B failing against
                                    // group 1 and opening group 2, and the second A joining group
                                    // 1, ending with two groups of sizes two and one.
                                    if (j == size - 1) {
                                        val itemInner = CourseListenDayViewVo()
                                        itemInner.date = courseExamAnswerViewVo.createDate

                                        itemInner.answerVos = ArrayList()
                                        itemInner.answerVos.add(courseExamAnswerViewVo)

                                        courseListenDayViewVoList.add(itemInner)

                                    }

                                }


                            }
                        }

                    // The whole list is wrapped in one emission, so the observer receives all
                    // groups together rather than one per day.
                    return Observable.just(courseListenDayViewVoList)
                }
            }).compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }


}
