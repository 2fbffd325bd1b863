package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CertCreateVo
import com.velbemex.client.entity.CourseScheduleCertDataVo
import com.velbemex.client.entity.UserCertVo
import kt.api.KtCertAPI

/**
 * 证书
 */
class CertHelper{
    companion object {
        /**
         * Three consecutive codes: 11111, 11112 and 11113. The second and third are computed once
         * at initialization from the first.
         */
        private var firstCertCode = 11111
        private var secondCertCode = firstCertCode+1
        private var thirdCertCode = secondCertCode+1

        private val api: KtCertAPI = ApiClient.getRetrofit().create(KtCertAPI::class.java)

        /** Callers reach these as CertHelper.loader.x too. */
        val loader get() = this

        /** The kinds of certificate a request makes: a course's, or a compulsory course's or training's. */
        const val TYPE_COURSE = 0L
        const val TYPE_COMPULSORY = 1L

        /** The code a generated certificate is reported with (the first code). */
        fun getApi(): Int = firstCertCode

        /**
         * The request of a certificate (its URL) of the course id (with the schedule folderId, 0
         * for none), of the given type, in realName when given.
         */
        fun certificate(id: Long, folderId: Long, type: Long, realName: String? = null): rx.Observable<String> {
            val vo = CertCreateVo(realName, id, if (folderId > 0) folderId else null)
            return if (type == TYPE_COMPULSORY) api.createCertForCompulsoryAndScheduleTraining(vo) else api.createV2(vo)
        }

        /** Runs a certificate request, answering on the main thread. */
        fun call(observer: rx.Subscriber<in String?>, request: rx.Observable<String>): rx.Subscription {
            return request.compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun getFirstCertCode(): Int {
            return firstCertCode
        }
        fun getSecondCertCode(): Int {
            return secondCertCode
        }
        fun getThirdCertCode(): Int {
            return thirdCertCode
        }
        //列出用户证书
        fun loadCertsOfType(type: Int, observer: ErrorHandlingSubscriber<List<UserCertVo>>): rx.Subscription? {
            return api.findAll(type)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        //创建证书
        fun createV2(certCreateVo: CertCreateVo): rx.Observable<String>? {
            return api.createV2(certCreateVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
        }

        //加载用户的某种类型的证书
        fun loadUserCertsByUserId(userId:Long ,type: Int, observer: ErrorHandlingSubscriber<List<UserCertVo>>): rx.Subscription? {
            return api.findAllByUserId(userId,type)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        //申请必修训练证书,查询数据
        fun loadCompulsoryCertData(id:Long, observer: ErrorHandlingSubscriber<CourseScheduleCertDataVo>): rx.Subscription? {
            return api.getCompulsoryCertData(id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        //检查用户是否已经实名认证
        fun checkRealNameVerified(observer: ErrorHandlingSubscriber<Boolean>): rx.Subscription? {
            return api.hadRealName()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        //申请必修证书
        fun createCompulsoryScheduleCert(certCreateVo: CertCreateVo): rx.Observable<String>? {
            // As with createV2, subscribing and handling the result are left to the caller.
            return api.createCertForCompulsoryAndScheduleTraining(certCreateVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
        }

        //申请选修训练证书
        fun loadScheduleCertData(id:Long, observer: ErrorHandlingSubscriber<CourseScheduleCertDataVo>): rx.Subscription? {
            return api.getScheduleCertData(id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

    }
}
