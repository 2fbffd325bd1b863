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
