/*
 * Wraps the member-authentication endpoints. Each method starts one request, composes it with the
 * shared ViewClickUtil transformer and subscribes the caller's ErrorHandlingSubscriber, returning
 * the Subscription so the caller can cancel it. Image uploads first turn the Uri into a file path
 * on the RxJava io scheduler, build avatar parts from that path, then flat-map into the upload
 * call. The two avatar entry points read UserSession to pick a user or kindergarten upload and
 * return null when nobody is logged in.
 */
package kt.api.helper

import android.content.Context
import android.net.Uri
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.request.UserRequests
import kt.api.KtMemberAuthApi
import kt.bean.kgauth.OrgUserInfoVo
import kt.bean.kgauth.UserDescUpdateVo
import kt.bean.memberinfo.KindergartenUserVo
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

class MemberAuthHelper {
    companion object {
        /**
         * Built from ApiClient's Retrofit instance when the companion is first initialised, then
         * shared. Every request here goes through it except the UserRequests branch of
         * updateAvatar.
         */
        private val memberAuthApi = ApiClient.getRetrofit().create(KtMemberAuthApi::class.java)

        /**
         * orgId is forwarded unchanged, null included. The result and any error reach the
         * observer.
         */
        fun loadOrgUserInfo(orgId: Long?, observer: ErrorHandlingSubscriber<OrgUserInfoVo>): Subscription {
            return memberAuthApi.getOrgUserInfo(orgId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun loadKindergartenUserInfo2(kgId: Long?, userId: Long?, observer: ErrorHandlingSubscriber<KindergartenUserVo>): Subscription {
            return memberAuthApi.loadKindergartenUserInfo(kgId, userId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun updateKindergartenUserInfo2(kgUserVo: KindergartenUserVo, observer: ErrorHandlingSubscriber<Boolean>): Subscription {
            return memberAuthApi.updateKindergartenUserInfo(kgUserVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * The map ignores the emitted item and reads the captured imgUri, which is the same value.
         * Note the parameter order kgId, context, imgUri, unlike updateOrgHeadImgForUser2, which
         * takes imgUri first.
         */
        fun updateOrgHeadImgForKg2(kgId: Long?, context: Context, imgUri: Uri, observer: ErrorHandlingSubscriber<String>): Subscription {
            // Because of subscribeOn(Schedulers.io()), the path lookup and buildAvatarParts run
            // off the calling thread. If either throws, the error goes to the observer's onError
            // and does not escape this method.
            return Observable.just(imgUri).subscribeOn(Schedulers.io())
                    .map { UserRequests.uriToFilePath(imgUri) }
                    .flatMap { path ->
                        memberAuthApi.updateOrgHeadImgForKg(kgId, UserRequests.buildAvatarParts(context, path))
                                .compose(ViewClickUtil.ioToMainTransformer())
                    }
                    .subscribe(observer)
        }

        fun quitKindergarten(kgId: Long?, observer: ErrorHandlingSubscriber<Boolean>): Subscription {
            return memberAuthApi.quitFromKindergarten(kgId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * Same pipeline as updateOrgHeadImgForKg2, except the upload call receives only the avatar
         * parts and no kindergarten id.
         */
        fun updateOrgHeadImgForUser2(imgUri: Uri, context: Context, observer: ErrorHandlingSubscriber<String>): Subscription {
            return Observable.just(imgUri).subscribeOn(Schedulers.io())
                    .map { UserRequests.uriToFilePath(imgUri) }
                    .flatMap { path ->
                        memberAuthApi.updateOrgHeadImgForUser(UserRequests.buildAvatarParts(context, path))
                                .compose(ViewClickUtil.ioToMainTransformer())
                    }
                    .subscribe(observer)
        }

        // Authed users change their own org head image; others change the kindergarten's,
        // falling back to the session's kindergarten when no valid id is given.
        fun updateAvatarOrHeadImg(imgUri: Uri, context: Context, kgId: Long?, observer: ErrorHandlingSubscriber<String>): Subscription? {
            // A caller that is not logged in falls through to null, so callers must accept a null
            // Subscription.
            if (UserSession.isLoggedIn()) {
                if (UserSession.isAuthedUser()) {
                    return updateOrgHeadImgForUser2(imgUri, context, observer)
                } else {
                    // Worked example: for kgId null, 0 or -5, (kgId ?: 0L) > 0L is false, so
                    // UserSession.getKid() is used. For kgId 42, 42 passes through.
                    return updateOrgHeadImgForKg2(if ((kgId ?: 0L) > 0L) kgId else UserSession.getKid(), context, imgUri, observer)
                }
            }
            return null
        }

        // For authed users the upload goes through UserRequests and no subscription is returned.
        fun updateAvatar(context: Context, imgUri: Uri, kgId: Long?, observer: ErrorHandlingSubscriber<String>): Subscription? {
            if (UserSession.isLoggedIn()) {
                if (!UserSession.isAuthedUser()) {
                    // Uses the same id fallback as updateAvatarOrHeadImg: a null or non-positive
                    // kgId is replaced by UserSession.getKid().
                    return updateAvatar2(if ((kgId ?: 0L) > 0L) kgId else UserSession.getKid(), context, imgUri, observer)
                } else {
                    // The observer still receives this upload's outcome, but the caller gets no
                    // handle to cancel it.
                    UserRequests.updateAvatar(context, imgUri, observer)
                }
            }
            return null
        }

        /**
         * The whole member list arrives as one List in a single onNext.
         */
        fun loadKindergartenMembers(kgId: Long?, observer: ErrorHandlingSubscriber<List<KindergartenUserVo>>): Subscription {
            return memberAuthApi.loadMemberInKindergarten(kgId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * Both ids are forwarded unchanged, nulls included.
         */
        fun removeKindergartenUser(kindergartenId: Long?, userId: Long?, observer: ErrorHandlingSubscriber<Boolean>
        ): Subscription {
            return memberAuthApi
                    .removeUserFromKindergarten(kindergartenId, userId)
                    .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * Uses the same io-scheduler upload pipeline, ending in memberAuthApi.updateAvatar.
         * Callers other than updateAvatar can pass a null or non-positive kgId directly, because
         * no fallback is applied here.
         */
        fun updateAvatar2(
                kgId: Long?, context: Context, imgUri: Uri
                , observer: ErrorHandlingSubscriber<String>): Subscription {
            return Observable.just(imgUri).subscribeOn(Schedulers.io())
                    .map { UserRequests.uriToFilePath(imgUri) }
                    .flatMap { path ->
                        memberAuthApi.updateAvatar(kgId, UserRequests.buildAvatarParts(context, path))
                                .compose(ViewClickUtil.ioToMainTransformer())
                    }
                    .subscribe(observer)
        }

        /**
         * The body is sent as given, and the Boolean outcome goes to the observer.
         */
        fun updateDesc2(body: UserDescUpdateVo, observer: ErrorHandlingSubscriber<Boolean>
        ): Subscription {

            return memberAuthApi.updateDesc(body)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }

}
