/*
 * Gives screens one-call access to folder endpoints of KtFeedNeoApi: each call builds the request,
 * applies ViewClickUtil.ioToMainTransformer() and subscribes the given observer. The observe
 * methods hand back the transformed Observable instead, leaving the subscription to the caller.
 * The rename, delete and reorder calls read UserSession first and choose between two endpoints, or
 * send nothing at all.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.FolderVo
import rx.Observable
import rx.Subscription
import kt.api.KtFeedNeoApi
import kt.bean.MyFolderViewVo
import kt.bean.PinFromOtherVo
import kt.bean.kgauth.ChangeKFolderOrderVo

class FeedFolderHelper {
    companion object {
        /**
         * Built once from ApiClient's Retrofit instance and shared by every call in this
         * companion.
         */
        private val api = ApiClient.getRetrofit().create(KtFeedNeoApi::class.java)

        /**
         * Unlike the two calls below, this endpoint yields FolderVo items rather than
         * MyFolderViewVo.
         */
        fun loadUsedFolders(userId : Long?, observer : ErrorHandlingSubscriber<List<FolderVo>>)
                : Subscription = api.loadByUserUseFolder(userId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadMyFolders(userId : Long?, observer : ErrorHandlingSubscriber<List<MyFolderViewVo>>)
                : Subscription = api.loadMyFolder(userId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadFoldersOfUser(userId : Long?, observer: ErrorHandlingSubscriber<List<MyFolderViewVo>>) : Subscription =
                api.loadByUser(userId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * Nothing is subscribed here, so the caller owns the subscription and must keep it to
         * unsubscribe; it hits the same endpoint as loadFoldersOfUser.
         */
        fun observeFoldersOfUser(userId : Long?) : Observable<List<MyFolderViewVo>> =
                api.loadByUser(userId).compose(ViewClickUtil.ioToMainTransformer())

        /**
         * Same endpoint as loadMyFolders, returned without a subscriber so it can be combined with
         * other observables.
         */
        fun observeMyFolders(userId : Long?): Observable<List<MyFolderViewVo>> =
                api.loadMyFolder(userId).compose(ViewClickUtil.ioToMainTransformer())

        fun pinFromOthers(otherVo: PinFromOtherVo, observer: ErrorHandlingSubscriber<Boolean>) : Subscription =
                api.addFromOthers(otherVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * Takes the same FolderVo as createFolder but posts it to api.addFolder instead of
         * api.add.
         */
        fun addFolder2(folderVo : FolderVo, observer : ErrorHandlingSubscriber<FolderVo>) : Subscription =
                api.addFolder(folderVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun createFolder(folderVo: FolderVo, observer : ErrorHandlingSubscriber<FolderVo>) : Subscription =
                api.add(folderVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        // Returns null when no user is logged in; otherwise picks the user or admin endpoint
        fun renameFolder(folderId : Long, name : String, observer : ErrorHandlingSubscriber<Void>) : Subscription? =
                if (UserSession.isLoggedIn()) {
                    // A logged-in user for whom isAuthedUser is false goes to updateFolderName;
                    // callers must allow for the null Subscription when logged out.
                    if (UserSession.isAuthedUser())
                        api.updateName(folderId, name).compose(ViewClickUtil.ioToMainTransformer())
                                .subscribe(observer)
                    else
                        api.updateFolderName(folderId,name).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
                }
                else
                    null

        /**
         * Same branching as renameFolder: logged out gives null and no request, and an authed user
         * goes to deleteFolder while any other logged-in user goes to deleteFolderAdmin.
         */
        fun deleteFolder2(folderId: Long, observer : ErrorHandlingSubscriber<Void>) : Subscription? =
                if (UserSession.isLoggedIn()) {
                    if (UserSession.isAuthedUser())
                        api.deleteFolder(folderId).compose(ViewClickUtil.ioToMainTransformer())
                                .subscribe(observer)
                    else
                        api.deleteFolderAdmin(folderId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
                }
                else
                    null

        /**
         * The whole ChangeKFolderOrderVo goes to changeFolderOrder for authed users and to
         * changeFolderOrderAdmin for other logged-in users; when logged out the method returns
         * null and sends nothing.
         */
        fun changeFolderOrder2(orderVo: ChangeKFolderOrderVo, observer: ErrorHandlingSubscriber<Void>) : Subscription? =
                if (UserSession.isLoggedIn()) {
                    if (UserSession.isAuthedUser())
                        api.changeFolderOrder(orderVo).compose(ViewClickUtil.ioToMainTransformer())
                                .subscribe(observer)
                    else
                        api.changeFolderOrderAdmin(orderVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
                }
                else
                    null
    }
}
