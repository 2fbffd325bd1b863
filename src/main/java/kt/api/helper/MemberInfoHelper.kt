/*
 * Wraps the member-info endpoints. Each method forwards its arguments unchanged to one call on a
 * Retrofit service created once in the companion object, then composes the shared ViewClickUtil
 * transformer. Ten of the eleven methods subscribe the caller's ErrorHandlingSubscriber and return
 * the Subscription for cancelling; submitAuth2 instead hands back the composed Observable. The
 * calls cover updating user info, listing and handling admin applications, adding and recommending
 * kindergartens, listing audit users and fetching one kindergarten.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.KindergartenRecommendVo
import com.velbemex.client.entity.KindergartenViewVo
import kt.api.KtMemberInfoAPI
import kt.bean.CommonAPIResultVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.kgauth.KindergartenAdminApplyMsgView
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.bean.memberinfo.KindergartenAuditUserViewVo
import kt.bean.memberinfo.KindergartenAuthApplyVo
import kt.bean.memberinfo.KindergartenRecommendResultVo
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.bean.memberinfo.KindergartenVerifyVo
import kt.bean.memberinfo.UserInfoUpdateV2Vo
import rx.Observable
import rx.Subscription

class MemberInfoHelper {
    companion object {
        /**
         * Created from ApiClient's Retrofit instance when the companion is first initialised, and
         * shared by every method here.
         */
        private val memberInfoApi = ApiClient.getRetrofit().create(KtMemberInfoAPI::class.java)

        /**
         * The Boolean outcome of the update reaches the observer.
         */
        fun updateUserInfo(infoVo: UserInfoUpdateV2Vo,
                           observer: ErrorHandlingSubscriber<Boolean>
        ): Subscription {

            return memberInfoApi.updateInfo(infoVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * Unlike the nullable ids in MemberAuthHelper, kgId is a non-null Long here, so callers
         * must resolve an id before calling.
         */
        fun listApplyMessages(kgId: Long,
                              observer: ErrorHandlingSubscriber<KindergartenAdminApplyMsgView>
        ): Subscription {
            return memberInfoApi.listApplyMsg(kgId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * The observer receives a CommonAPIResultVo rather than a plain Boolean.
         */
        fun addKindergarten(verifyVo: KindergartenVerifyVo, observer: ErrorHandlingSubscriber<CommonAPIResultVo>
        ): Subscription {
            return memberInfoApi.add(verifyVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * lat, lng and size are passed straight through, and no range check is done in this
         * method.
         */
        fun recommendByLocation2(lat: Double, lng: Double, size: Int, observer: ErrorHandlingSubscriber<KindergartenRecommendResultVo>
        ): Subscription {
            return memberInfoApi.recommendByLocation(lat, lng, size)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        /**
         * name and the province, city and district strings are forwarded exactly as given, empty
         * strings included.
         */
        fun recommendByName2(name: String, province: String, city: String, district: String, size: Int, observer: ErrorHandlingSubscriber<List<KindergartenRecommendVo>>
        ): Subscription {
            return memberInfoApi.recommendByName(name, province, city, district, size)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * poiId is sent as is, and the observer receives a Long.
         */
        fun addByPoi(poiId: String, observer: ErrorHandlingSubscriber<Long>
        ): Subscription {
            return memberInfoApi.addByPOI(poiId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * The platform enum value is passed unchanged alongside the kindergarten id.
         */
        fun listAuditUsers(kgId: Long, platform: KindergartenServicePlatform, observer: ErrorHandlingSubscriber<KindergartenAuditUserViewVo>
        ): Subscription {

            return memberInfoApi.listAuditUser(kgId, platform)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * The application body is forwarded as given, and the CommonAPIResultVo result reaches the
         * observer.
         */
        fun applyForKindergartenAdmin(applyVo: KindergartenAdminApplyVo,
                                      observer: ErrorHandlingSubscriber<CommonAPIResultVo>
        ): Subscription {
            return memberInfoApi.apply(applyVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * Returns the composed Observable without subscribing, so the caller picks the subscriber
         * and owns the resulting Subscription.
         */
        fun submitAuth2(authApplyVo: KindergartenAuthApplyVo): Observable<CommonAPIResultVo> {
            return memberInfoApi.submitAuth(authApplyVo).compose(ViewClickUtil.ioToMainTransformer())
        }

        /**
         * action is a free-form String forwarded as given, and nothing here checks it against any
         * set of values.
         */
        fun handleApply2(platform: KindergartenServicePlatform, applyId: Long, action: String
                         , observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>
        ): Subscription {
            return memberInfoApi.handleApply(platform, applyId, action)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * The single KindergartenViewVo result, or any error, reaches the observer.
         */
        fun findKindergarten(kgId: Long, observer: ErrorHandlingSubscriber<KindergartenViewVo>): Subscription {
            return memberInfoApi.findKg(kgId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }
}
