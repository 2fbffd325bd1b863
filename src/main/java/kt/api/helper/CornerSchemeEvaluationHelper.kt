/*
 * Wraps the evaluation service for corner schemes: loading the classes and students of a scheme,
 * loading a scheme or a record, and adding or updating evaluation records tied to students. The
 * service is created once in the companion and shared by all calls. Methods that take an
 * ErrorHandlingSubscriber compose ViewClickUtil.ioToMainTransformer(), subscribe it and return the
 * Subscription. loadStudentsByIds and loadCornerScheme compose the same transformer but return the
 * Observable, which runs only once the caller subscribes, so it can be combined with other streams
 * first.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import kt.api.KtCornerSchemeEvaluationApi
import kt.bean.CornerSchemeRecordViewVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.CornerSchemeVo
import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.evalute.EvaluationRequestVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.bean.evalute.MiniprogClassVo
import okhttp3.RequestBody
import rx.Observable
import rx.Subscription

class CornerSchemeEvaluationHelper {
    companion object {
        var api = ApiClient.createService(KtCornerSchemeEvaluationApi::class.java)
            private set

        fun loadUserClasses(schemeId: Long, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<List<MiniprogClassVo>>>): Subscription =
                api.loadUserClassBySchemeId(schemeId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * Both schemeId and classId are sent, and the student list comes back wrapped in
         * KtCommonAPIResultVo like the other list calls here.
         */
        fun loadStudents(schemeId: Long,
                         classId: Long,
                         observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>): Subscription =
                api.loadStudentList(schemeId,classId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * recordId may be null and is passed to the service as is.
         */
        fun loadStudentsByIds(schemeId: Long, students: List<Long>, recordId: Long?): Observable<KtCommonAPIResultVo<List<EvaluationStudentViewVo>>> =
                api.loadStudentListByIds(schemeId, students, recordId).compose(ViewClickUtil.ioToMainTransformer())

        fun addEvaluation(requestVo: EvaluationRequestVo,
                          observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<List<Long>>>): Subscription =
                api.addEvaluationWithStudent(requestVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadRecord(recordId: Long, observer: ErrorHandlingSubscriber<CornerSchemeRecordViewVo>): Subscription =
                api.findRecord(recordId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        fun loadCornerScheme(schemeId: Long, recordId: Long): Observable<CornerSchemeVo> =
                api.loadCornerSchemeWithTarget(schemeId, recordId).compose(ViewClickUtil.ioToMainTransformer())

        /**
         * schemeId and videoCoverId may be null. Every argument is forwarded to
         * addRecordWithStudent in the same order, so reordering either signature without the other
         * would send values to the wrong parameters.
         */
        fun addStudentRecord(files: Map<String, RequestBody>,
                             videoCovers: Map<String, RequestBody>,
                             content: String,
                             width: MutableList<Int>,
                             height: MutableList<Int>,
                             schemeId: Long?,
                             isSingle: Boolean,
                             videoCoverId: Int?,
                             classId: Long,
                             students: MutableList<Long>,
                             accessControl: String
                             , observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<EvaluationRecordResultVo>>): Subscription =
                api.addRecordWithStudent(files, videoCovers, content, width, height, schemeId, isSingle, videoCoverId, classId, students, accessControl)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * hashName and studentId are separate lists passed through unchanged, and the sync flag is
         * forwarded without being read here.
         */
        fun updateStudentRecord(id: Long, content: String, hashName: List<String>, studentId: List<Long>, accessControl: String, sync: Boolean, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>): Subscription =
                api.updateRecordWithStudent(id, content, hashName, studentId, accessControl, sync).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }

}
