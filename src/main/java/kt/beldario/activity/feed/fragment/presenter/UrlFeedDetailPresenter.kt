/*
 * Presenter for a URL feed detail screen. It fetches the detail by the fragment's entity id and
 * hands it to the fragment, and it routes back presses through the fragment's popups. It also
 * serves the action sheet's MenuCallback, whose confirmation dialogs either remove the pin or
 * cancel the kindergarten relation and then post an EventBus event. urlDetail is the shared state:
 * loadDetail fills it, and openActions, unbind and executeUnBindKg read it, so before a successful
 * load they use their fallbacks.
 */
package kt.beldario.activity.feed.fragment.presenter

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import app.feed.popup.PostMenu
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.entity.OrganizationType
import com.velbemex.client.entity.UrlDetailViewVo
import com.velbemex.client.event.KindergartenUnrelatedEvent
import com.velbemex.client.event.PinRemovedEvent
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.request.UrlRequests
import de.greenrobot.event.EventBus
import kt.beldario.activity.feed.fragment.FeedActionSheetHelper
import kt.beldario.activity.feed.fragment.KtUrlFeedDetailFragment
import kt.beldario.activity.feed.menu.item.MenuCallback
import kt.beldario.activity.feed.popup.DefaultSheetItemFactory
import kt.beldario.activity.feed.sheet.ActionSheetManager

class UrlFeedDetailPresenter(val fragment:KtUrlFeedDetailFragment):BaseObservable(),MenuCallback {
    /**
     * Stays null until loadDetail succeeds. Until then openActions passes false for the
     * cancel-relation flag, unbind always shows the plain delete dialog, and executeUnBindKg sends
     * nothing.
     */
    var urlDetail: UrlDetailViewVo? = null
    private val actionHandler = FeedActionSheetHelper()
    /**
     * Stateless singletons that only dismiss. This one backs the unbind-kindergarten dialog's
     * negative button, and the next one backs the delete dialog's.
     */
    object DismissDialogListener :DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
    object DismissDialogCancelListener :DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
    fun loadDetail(){
        // A null entity id becomes 0L, so the request is only made for a positive id. Otherwise
        // nothing happens and urlDetail stays null.
        if((fragment.webInfo?.entityId?:0L)>0){
            UrlRequests.findUrlDetail(fragment.webInfo!!.entityId,object :ErrorHandlingSubscriber<UrlDetailViewVo>(){
                override fun onSuccess(vo : UrlDetailViewVo?) {
                    if(vo!=null){
                        // The detail is stored first, then the fragment updates run in this order:
                        // relate button, binding, page load (an empty string when url is null),
                        // and bottom bar.
                        urlDetail = vo
                        fragment.updateRelateButton()
                        fragment. bindDetail()
                        fragment.loadUrl( vo.url?:"")
                        fragment.initBottomBar()
                    }else{
                        // A null result counts as a missing resource, so the screen shows a toast
                        // and closes its activity.
                        ToastUtil.safeToast("该资源不存在")
                        fragment.activity?.finish()

                    }

                }
            })}
    }
    fun handleBack(){

        // Each open popup takes one back press: the share popup first, then the favorite popup.
        // The press reaches the activity only when neither is showing.
        if(fragment.sharePop!=null && fragment.sharePop?.isShowing!!){
            fragment.sharePop?.dismissWithAnimation()
            return
        }
        if(fragment.favoritePop!=null && fragment.favoritePop?.isShowing!!){
            fragment.favoritePop?.dismissWithAnimation()
            return
        }
        fragment?.activity?.onBackPressed()
    }
    fun openActions(){
        // isFromMyFolder comes from webInfo.isShowFooter and the cancel flag from the loaded
        // detail. Each falls back to false when it is missing.
        actionHandler.show<PostMenu>(this, ActionSheetManager.SheetData(isFromMyFolder = fragment.webInfo?.isShowFooter?:false,
                canCancelRelateToKindergarten = urlDetail?.isCanCancelRelateToKindergarten?:false),
                DefaultSheetItemFactory.deleteType,fragment.activity as AppCompatActivity )
    }
    fun dismissFragment(){
       fragment?.onShareClick()
    }

    override fun unbind() {
        // An org-linked detail of the AUTHED_KINDERGARTEN type goes through executeUnBindKg with
        // the delete message. Confirming there cancels the kindergarten relation instead of
        // removing the pin.
        if(urlDetail!=null && urlDetail?.isInOrgName!! && OrganizationType.AUTHED_KINDERGARTEN==urlDetail?.orgType){
            executeUnBindKg("确定删除文章吗?")
        }else{
          AlertDialog.Builder(fragment.activity!!)
                  .setTitle("提示").setMessage("确定删除文章吗?")
                  .setPositiveButton("确定", object :DialogInterface.OnClickListener{
                      override fun onClick(dialog: DialogInterface?, which: Int) {
                          dialog?.dismiss()
                          // The id is read when the user confirms. A missing or non-positive id
                          // only closes the dialog, and no request is sent.
                          val id = fragment.webInfo?.entityId?:0L
                          if(id>0){
                              FeedRequests.removePin(id, DeleteResultCallback(id))
                          }
                      }

                  })
                  .setNegativeButton("取消",DismissDialogCancelListener)
                  .show()
        }
    }
    /**
     * This is a nested class, not an inner one, so it holds no presenter reference. The pin id is
     * captured at construction so the event can name the removed pin.
     */
    class DeleteResultCallback(private val pinId: Long) : ErrorHandlingSubscriber<Boolean>() {
        override fun onSuccess(success: Boolean?) {
            // Only a true result posts PinRemovedEvent, with the removed pin's id. False shows a
            // warning.
            if (success!!) {
                ToastUtil.success("已成功将文章移除口袋")
                EventBus.getDefault().post(PinRemovedEvent(pinId))
            } else {
                ToastUtil.warn("删除失败，请稍后再试")
            }
        }
    }
    override fun executeUnBindKg(title: String) {
        // The given title replaces the default message unless StringUtils.isEmpty(title) holds.
        AlertDialog.Builder(fragment.activity!!).setTitle("提示").setMessage(if(StringUtils.isEmpty(title)) "确定解除园所关联吗?" else title)
                .setPositiveButton("确定",object :DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                        // This path uses urlDetail.urlId, not webInfo.entityId. With no loaded
                        // detail, or with a non-positive urlId, confirming only closes the dialog.
                        if ((urlDetail?.urlId ?: 0L) > 0) {
                            UrlRequests.cancelRelateToKindergarten(urlDetail?.urlId!!,object : ErrorHandlingSubscriber<Void>() {
                                override fun onSuccess(v: Void?) {
                                    // Only a successful call posts the event and finishes the
                                    // activity. Errors are left to ErrorHandlingSubscriber.
                                    ToastUtil.safeToast("操作成功")
                                    EventBus.getDefault().post(KindergartenUnrelatedEvent())
                                    fragment?.activity?.finish()
                                }
                            })
                        }
                    }

                }).setNegativeButton("取消",DismissDialogListener).show()
    }
}
