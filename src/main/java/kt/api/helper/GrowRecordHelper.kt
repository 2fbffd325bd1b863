/*
 * Sends growth-record requests through KtGrowRecordApi: adding, updating and loading records, and
 * loading modules, kindergarten classes and the students of a class. Each call composes
 * ViewClickUtil.ioToMainTransformer(), subscribes the caller's observer and returns the
 * Subscription, and no call depends on another.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import rx.Subscription
import kt.api.KtGrowRecordApi
import kt.bean.GrowRealmModuleVo
import kt.bean.GrowRecordVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.EvaluationStudentsWithLetterVo
import kt.bean.evalute.MiniprogClassVo

class GrowRecordHelper {
    companion object {
        /**
         * Built once and shared by every call in this companion.
         */
        private val api : KtGrowRecordApi = ApiClient.createService(KtGrowRecordApi::class.java)

        /**
         * The add and update calls both yield a KtCommonAPIResultVo wrapping a Long.
         */
        fun addGrowRecord2(growRecordVo : GrowRecordVo, observable : ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>)
                : Subscription = api.addGrowRecord(growRecordVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun updateGrowRecord2(growRecordVo: GrowRecordVo, observable: ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>) : Subscription =
                api.updateGrowRecord(growRecordVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun loadAllModules2(observable: ErrorHandlingSubscriber<List<GrowRealmModuleVo>>) : Subscription =
                api.loadAllModules().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        /**
         * The classId is sent as given; nothing here takes it from loadKgClassList2, so the caller
         * must choose it.
         */
        fun loadStudentList2(classId : Long, observable : ErrorHandlingSubscriber<KtCommonAPIResultVo<List<EvaluationStudentsWithLetterVo>>>) : Subscription =
                api.loadStudentList(classId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        fun loadGrowRecord2(id : Long, observable : ErrorHandlingSubscriber<GrowRecordVo>) : Subscription =
                api.loadGrowRecord(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)

        /**
         * The class list arrives wrapped in KtCommonAPIResultVo, while loadAllModules2 returns a
         * bare list.
         */
        fun loadKgClassList2(observable : ErrorHandlingSubscriber<KtCommonAPIResultVo<List<MiniprogClassVo>>>) : Subscription =
                api.loadKgClassList().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observable)
    }
}
