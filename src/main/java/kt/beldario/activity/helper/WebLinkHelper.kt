/*
 * Static helpers for web-page screens turn control parameters in a page URL's query into fields of
 * a KtWebEntity and add a user id to the entity's share link. They also send pin requests (look
 * up, add, move, remove) whose results appear as toasts and are posted on EventBus. The companion
 * object keeps no state of its own, so each method works only on its arguments and on UserSession.
 * parseWebEntity splits the query on "&" and passes the pieces to getParamValue and
 * findParamValue. Network results arrive later through ErrorHandlingSubscriber callbacks, so each
 * request method returns before its request completes.
 */
package kt.beldario.activity.helper

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.PinCreateVo
import com.velbemex.client.entity.PinMoveVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.entity.URLViewVo
import com.velbemex.client.event.PinFavoriteEvent
import com.velbemex.client.event.FolderChangedEvent
import com.velbemex.client.event.PinRemovedEvent
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.request.UrlRequests
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import kt.beldario.activity.web.KtBaseWebActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import java.net.URL
import java.net.URLDecoder

class WebLinkHelper {
    companion object Actions {
        /** Callers reach these as WebLinkHelper.actions too. */
        val actions get() = this

        fun loadUrlView(act: KtWebAct, pinId: Long) {
            // A pinId of zero or below sends no request, and a null result leaves the activity
            // unchanged.
            if (pinId > 0) UrlRequests.findUrl(pinId, object : ErrorHandlingSubscriber<URLViewVo>() {
                override fun onSuccess(vo: URLViewVo?) {
                    if (vo == null) return
                    act.applyUrlInfo(vo)
                }
            })
        }

        fun appendUserId(it: KtBaseWebActivity) {
            // The base link is the subtitle when set, otherwise the url; a second call builds on
            // the already suffixed subtitle and appends userId again.
            val cover = if (TextUtils.isEmpty(it.webEntity.subtitle)) {
                it.webEntity.url
            } else {
                it.webEntity.subtitle
            }

            // The cover image gets the link without the suffix, so it must be set before subtitle
            // is overwritten.
            it.webEntity.coverImage = cover;

            it.webEntity.subtitle =
                    cover + if (cover!!.contains("?")) "&userId=" + UserSession.getCurrentUserId() else "?userId=" + UserSession.getCurrentUserId()
            it.webEntity.displayName =
                    if (TextUtils.isEmpty(it.webEntity.displayName)) it.webEntity.jsonData else it.webEntity.displayName
        }

        fun parseWebEntity(ktWebEntity: KtWebEntity, url: String) {
            var query: String
            // If parsing fails, the whole string is split instead of only its query part.
            try {
                query = URL(url).query
            } catch (e: Exception) {
                query = url
            }
            val list = query.split("&")

            // Using "> 0" means a "?" at index 0 leaves footerText unchanged.
            if (url.indexOf("?") > 0 ){
                ktWebEntity.footerText = url.substring(0,url.indexOf("?"))
            }
            ktWebEntity.tags = list
            val bpShare = getParamValue("bpShare", list)
            // Boolean flags keep their current value when the parameter is absent, and only the
            // exact text "true" sets them; "bpShare=TRUE" gives false.
            ktWebEntity.canGoBack = if (bpShare == null) ktWebEntity.canGoBack else TextUtils.equals("true", bpShare)
            val bpNewWindow = getParamValue("bpNewWindow", list)
            ktWebEntity.collectable = if (bpNewWindow == null) ktWebEntity.collectable else TextUtils.equals("true", bpNewWindow)
            ktWebEntity.referer = getParamValue("bpCategory", list)
            val bpShareUrl = getParamValue("bpShareUrl", list)
            // Unlike the other text fields, subtitle is cleared to null when bpShareUrl is absent
            // or empty.
            ktWebEntity.subtitle = if (TextUtils.isEmpty(bpShareUrl)) null else bpShareUrl
            // The contains match also accepts pieces such as "x_bpHideNav=true".
            val bpHideNav = findParamValue("bpHideNav", list)
            ktWebEntity.fullScreen = if (bpHideNav == null) ktWebEntity.fullScreen else TextUtils.equals("true", bpHideNav)
            val bpNeedLogin = findParamValue("bpNeedLogin", list)
            ktWebEntity.needLogin = if (bpNeedLogin == null) ktWebEntity.needLogin else TextUtils.equals("true", bpNeedLogin)
            var bpShareTitle = getParamValue("bpShareTitle", list)
            // The title comes from bpShareTitle, then the existing displayName, then jsonData.
            bpShareTitle = if (bpShareTitle == null) ktWebEntity.displayName else bpShareTitle
            ktWebEntity.displayName = if (bpShareTitle == null) ktWebEntity.jsonData else bpShareTitle
            val bpShareImg = getParamValue("bpShareImg", list)
            ktWebEntity.summary = bpShareImg ?: ktWebEntity.summary
            val bpShareDesc = getParamValue("bpShareDesc", list)
            ktWebEntity.content = bpShareDesc ?: ktWebEntity.content
            val bpNaviTitle = getParamValue("bpNaviTitle", list)
            ktWebEntity.title = bpNaviTitle ?: ktWebEntity.title
        }

        // Value of the first "param=value" pair that starts with the parameter name
        fun getParamValue(param: String, subs: List<String>): String? {
            return subs.filter {
                it.startsWith("$param=")
            }.map {
                // A value that itself contains "=", such as "bpShareUrl=a?b=c", splits into three
                // parts and is skipped, while "param=" yields an empty string.
                it.split("=")
            }.firstOrNull {
                it.size == 2
            }?.let {
                // The one-argument decode also turns "+" into a space.
                URLDecoder.decode(it[1])
            }
        }

        // Same as getParamValue, but the pair only has to contain "param="
        fun findParamValue(param: String, subs: List<String>): String? {
            return subs.filter {
                it.contains("$param=")
            }.map {
                it.split("=")
            }.firstOrNull {
                it.size == 2
            }?.let {
                URLDecoder.decode(it[1])
            }
        }

        fun addPinToFolder(mContext: Context, pinId: Long, folderId: Long) {
            val vo = PinCreateVo()
            vo.entityId = pinId
            vo.pinEntityType = "URL"
            vo.folderId = folderId
            FeedRequests.createPin(vo, object : ErrorHandlingSubscriber<Long>() {
                override fun onSuccess(result: Long?) {
                    // Only -1 means the pin already exists; any other result, null included,
                    // counts as added, logs the analytics event and posts the pin id.
                    if (null != result && result == -1L) {
                        ToastUtil.warn("已存在这个资源")
                    } else {
                        //添加成功
                        MobclickAgent.onEvent(BPlusApplication.instance, "addToFolder")
                        ToastUtil.success("已装入口袋")
                        EventBus.getDefault().post(PinFavoriteEvent(vo.entityId))
                    }
                }
            })
        }

        fun movePinToFolder(folderId:Long,pinId: Long) {
            val vo = PinMoveVo();
            vo.folderId = folderId
            vo.pinId = pinId
            FeedRequests.movePin(vo,object : ErrorHandlingSubscriber<StatusCode>() {
                override fun onSuccess(data: StatusCode) {
                    // Status codes outside these three groups show no toast and post no event.
                    if (data == StatusCode.OK) {
                        ToastUtil.success("转存成功")
                        EventBus.getDefault().post(FolderChangedEvent())
                    } else if(data == StatusCode.PIN_DUPLICATE_IN_FOLDER || data == StatusCode.PIN_MOVE_SAME_FOLDER){
                        ToastUtil.warn("该口袋中已经有相同的文章了")
                    }else if(data == StatusCode.PIN_NOT_EXIST || data == StatusCode.PIN_MOVE_DENIED){
                        ToastUtil.warn("转存失败，请稍后再试")
                    }
                }
            })
        }

        fun showDeleteDialog(mContext: Context, entityId: Long) {
            // No dialog appears when the user is logged out or the id is -1.
            if (!UserSession.isLoggedIn() || entityId == -1L) return
            AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定删除文章吗?")
                    .setPositiveButton("确认", DialogInterface.OnClickListener { di, i ->
                        di.dismiss()
                        // Ids of zero or below other than -1 still show the dialog, but confirming
                        // sends no request.
                        if (entityId > 0) FeedRequests.removePin(entityId, object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onSuccess(b: Boolean?) {
                                // A null result throws here instead of counting as a failure.
                                if (b!!) {
                                    ToastUtil.success("已成功将文章移除口袋")
                                    EventBus.getDefault().post(PinRemovedEvent(entityId))
                                } else {
                                    ToastUtil.warn("删除失败，请稍后再试")
                                }
                            }
                        })
                    }).setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() }).show()
        }
    }
}
