/*
 * Binds a list of service labels into tiles, each with a matching icon and a debounced tap action
 * that first logs the label to analytics and then opens a screen, web page, WeChat mini program or
 * customer service. The companion object holds a shared contact flow: contactService asks the
 * server about the current user's classes, and ApiResultCallback turns the returned status code
 * into a mini program launch, an explanatory dialog with a customer service button, or a WeChat
 * linking step that retries the flow. The Handler callbacks only turn login status codes into
 * toasts. Several actions cast the adapter's context, so the host must be a BaseActivity.
 */
package kt.beldario.activity.memberids.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.TextView
import app.track.TrackEvents
import app.draft2.WxUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.ui.activity.BaseActivity
import kt.api.helper.GroupMemberHelper
import kt.bean.KtCommonAPIResultVo
import kt.beldario.activity.gardencenter.KtMemberGCenterManagerAct
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.user.UserInfoNeoFragment

/**
 * Each element of data is one tile label, and layoutResId must contain a TextView with id
 * common_service, which every bound tile looks up.
 */
class KtCommonServiceAdapter(data: List<String>, layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * Set by the host and called only by the "全部" tile with the holder's position and label; while
     * it is null that tile only records the analytics event.
     */
    var itemClickListener: ((position: Int, item: Any) -> Unit)? = null

    /**
     * Callers inside the adapter reach these members unqualified, while ApiResultCallback calls
     * them through the ServiceHelper name.
     */
    companion object ServiceHelper {

        /**
         * Result handler for the class check started by contactService; text is not used while
         * handling the result and is only handed back to contactService when the WeChat linking
         * step succeeds. Only onSuccess is overridden here.
         */
        class ApiResultCallback(val context: Context, val text: String?) : ErrorHandlingSubscriber<KtCommonAPIResultVo<Map<String, Any>>>() {
            override fun onSuccess(data: KtCommonAPIResultVo<Map<String, Any>>) {
                // Four codes lead to the mini program, two lead to a dialog, one leads to WeChat
                // linking, and any other code only shows a toast containing the raw code.
                when (data.code) {
                    StatusCode.OK,
                    StatusCode.KINDERGARTEN_USER_NO_CLASS,
                    StatusCode.MINIPROG_USER_NO_CLASS,
                    StatusCode.MINIPROG_NOT_AUTHORITY -> {
                        // The result's data map must be non-null here; a missing "path" key yields
                        // a null path that is passed on as is, but a non-String value fails the
                        // cast.
                        val path=data.data!!.get("path") as String?
                        WxUtils.handleWechatLogin((context as BaseActivity).rootView, context, ToastCallbackB, null, true, AppUtils.buildWxMiniProgramBean(path, AppConstants.wechatOriginId))
                    }
                    // The conflict and illegal-user codes share buildStatusDialog, which picks the
                    // message text from the same code.
                    StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT -> ServiceHelper.buildStatusDialog(context,data.code)
                    StatusCode.ILLEGAL_USER->ServiceHelper.buildStatusDialog(context,data.code)
                    // Requires the context to be a BaseActivity so its rootView can be passed; the
                    // trailing lambda gets a Boolean for the linking result.
                    StatusCode.APP_USER_NOT_RELATE_WECHAT -> WxUtils.handleWechatLogin((context as BaseActivity).rootView, context, ToastCallbackA, null) {
                        // On success the same text goes back into contactService, so the class
                        // check runs again, now with WeChat linked; on failure nothing more
                        // happens.
                        if(it)
                        ServiceHelper.contactService(context,text)
                    }
                    else -> ToastUtil.safeToast("未知状态码" + data.code)
                }
            }

            /**
             * Shows the status message for msg.what and returns false, which under
             * Handler.Callback rules leaves the message unconsumed, so the Handler's own
             * handleMessage still runs.
             */
            object ToastCallbackA : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
                    return false
                }
            }
            /**
             * Used for the mini program launch in onSuccess; it does the same as ToastCallbackA.
             */
            object ToastCallbackB : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
                    return false
                }
            }
        }
        /**
         * Entry point of the contact flow; each call starts a new server request with a fresh
         * callback that captures mContext and text.
         */
        fun contactService(mContext: Context,text: String?) {
            GroupMemberHelper.checkCurrentUserClasses(ApiResultCallback(mContext,text))
        }

        /**
         * Positive action of the status dialog: it closes the dialog before handing over to
         * customer service.
         */
        object ContactClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                WxUtils.openCustomerService()
            }
        }
        /**
         * Negative action: it only closes the dialog and starts nothing.
         */
        object DismissClickListener : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
               dialog?.dismiss()
            }
        }
        /**
         * Shows a two-button prompt; the code decides only the message, while the title and both
         * buttons stay the same for every code.
         */
        private fun buildStatusDialog(context: Context, code: StatusCode) {
            // Starts empty but is always replaced, because the when below assigns a value in every
            // branch, including else.
            var message = "";
            when (code) {
                StatusCode.ILLEGAL_USER -> message = "您还有一步认证待完善哦，请联系客服第一时间为您解决"
                StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT -> message = "检测到APP园所和小程序园所不一致，请联系客服解决"
                else -> message = "请联系客服第一时间为您解决"
            }
            // The positive button goes to ContactClickListener and the negative one to
            // DismissClickListener, both shared singletons without state.
            val builder = AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("联系客服", ContactClickListener)
                    .setNegativeButton("取消",DismissClickListener)
            // show() both creates and displays the dialog, so the context has to be able to host a
            // window.
            builder.show()
        }
    }
    /**
     * Handler callback used by showTipDialog; it converts msg.what to a toast and returns false,
     * exactly like the two callbacks inside ApiResultCallback.
     */
    object ToastCallbackC : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
            return false
        }
    }

    /**
     * Called first in every labeled tap action, before any navigation, so the event is logged even
     * if the later step fails.
     */
    fun recordClick(data:String?){
        // Kotlin's toString on a null String? gives the text "null", so a null label would be
        // logged as "null"; convert never passes null, because it returns early for null labels.
        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.eventLabel(),data.toString())
    }

    /**
     * Called by BaseQuickAdapter for each visible row; because holders are recycled, every branch
     * below sets both the icon and the click action, so nothing from a label bound earlier is left
     * behind.
     */
    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null item skips the whole block, so the row keeps whatever text, icon and listener it
        // had before.
        item?.apply {
            // Because apply is inline, this return leaves convert itself, which also leaves an
            // empty label's recycled view as it was.
            if (TextUtils.isEmpty(this)) {
                return;
            } else {
                // A null helper skips binding, since there is no view to fill.
                helper?.apply {
                    // The lookup fails if the item layout has no common_service TextView.
                    val textView = getView<TextView>(R.id.common_service);
                    // The label text is set before the when below, so unknown labels still show
                    // their own text next to the default icon.
                    ViewUtils.setText(item, textView)
                    // The label string alone chooses the icon and the action, so a label has to
                    // match one of these strings exactly; any other string falls through to the
                    // default tile.
                    when (item) {
                        "全部" -> {
                            // Zero for the left, right and bottom slots means no drawable there,
                            // so the icon sits above the text; every branch follows this pattern.
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_all, 0, 0)
                            // The debounced listener replaces any earlier click action on this
                            // TextView, which is what makes rebinding a recycled row safe to
                            // repeat.
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    itemClickListener?.apply {
                                        // adapterPosition is read when the tap happens, not at
                                        // bind time, so the host receives the row's current
                                        // position.
                                        invoke(adapterPosition, item)
                                    }
                                }

                            })
                        }
                        "名园环境" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mingyuan_environment, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Web-based tiles open their pages through
                                    // KtMemberIdsPageNeoAdapter, either with navigate or with its
                                    // navigator.open.
                                    KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.gardenEnvironmentUrl)
                                }
                            })
                        }
                        "成长记录" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mini_grow, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberIdsPageNeoAdapter.navigate(mContext, ReactUrls.familyCoEducationUrl)
                                }
                            })
                        }
                        "专题培训" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_training_course, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Several labels open the same training center activity and
                                    // differ only in the integer argument and the isLocation flag
                                    // they pass, so changing a number reroutes that tile.
                                    KtMemberTrainingCenterAct.start(mContext, 2)
                                }
                            })
                        }
                        "必修课" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_compulsory_course, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 0)
                                }
                            })
                        }
                        "选修课" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_elective_course, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 1)
                                }
                            })
                        }
                        "名师直播课" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_live_lesson, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 3)
                                }
                            })
                        }
                        "云教研" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_cloud_teaching, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 4)
                                }
                            })
                        }
                        "基础教案" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_basic_lesson_plan, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // The same integers recur with isLocation = true for other
                                    // labels, so an integer on its own does not identify a tile.
                                    KtMemberTrainingCenterAct.start(mContext, 1, isLocation = true)
                                }
                            })
                        }
                        "精品教案" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_excellent_lesson_plan, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // This label and the ones that follow use navigator.open
                                    // instead of navigate.
                                    KtMemberIdsPageNeoAdapter.navigator.open(mContext, ReactUrls.lessonPlanLibraryUrl)
                                }
                            })
                        }
                        "园本库" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_garden_resource, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberIdsPageNeoAdapter.navigator.open(mContext, ReactUrls.gardenResourceHomeUrl)
                                }
                            })
                        }
                        "表格大全" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_forms, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 2, isLocation = true)
                                }
                            })
                        }
                        "资源素材" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_print_material, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberTrainingCenterAct.start(mContext, 0, isLocation = true)
                                }
                            })
                        }
                        "班级相册" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_photos, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Goes through showTipDialog, which uses the WeChat login flow
                                    // and ToastCallbackC before opening the given mini program
                                    // path.
                                    showTipDialog("/pages/home/home?pageParam=..%2Ftheme_template%2Ftheme_template%3FisStrightEnter%3Dtrue&ald_media_id=35301&ald_link_key=59ef01d71cfa194a")
                                }
                            })
                        }
                        "成长册" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_print_book, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Unlike the showTipDialog tiles, this opens the mini program
                                    // directly with no login step and no status toast callback.
                                    MiniProgramShare.openMiniProgram("/pages/home/home?miniprogName=JYLXL&pageParam=..%2F..%2FpackageA%2Fpages%2Fprint_book_list_teacher%2Fprint_book_list_teacher", null)
                                }
                            })
                        }
                        "报告管理" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_report_manager, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // The user session decides which report page opens: group
                                    // member admins get gardenStatReportClass, and everyone else
                                    // gets gardenStatReport.
                                    if (UserSession.getUserVo().groupMemberAdmin) {
                                        KtMemberIdsPageNeoAdapter.navigator.open(mContext, ReactUrls.gardenStatReportClass)
                                    } else {
                                        KtMemberIdsPageNeoAdapter.navigator.open(mContext, ReactUrls.gardenStatReport)
                                    }
                                }
                            })
                        }
                        "成员管理" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_member_manager, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // The launcher needs an Activity, so the adapter's context
                                    // must be one when this tile is tapped.
                                    KtMemberGCenterManagerAct.launcher.start(mContext as Activity)
                                }
                            })
                        }
                        "AI小助手" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_ai, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // A fresh web entity is built on every tap, so changes made by
                                    // the web screen do not carry over to the next launch.
                                    val webEntity = KtWebEntity()
                                    webEntity.url = ReactUrls.aiSceneListUrl
                                    // Back navigation inside the web page is turned off; the label
                                    // is used both as the title and as the jsonData payload.
                                    webEntity.canGoBack = false
                                    webEntity.title = "AI小助手"
                                    webEntity.jsonData = "AI小助手"
                                    KtWebAct.LAUNCHER.launch(mContext, webEntity)
                                }
                            })
                        }
                        "家园联系栏" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_contact, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // The only tile that enters the companion's contact flow, so
                                    // its result depends on the server status codes handled by
                                    // ApiResultCallback.
                                    contactService(mContext,"家园联系栏")
                                }
                            })
                        }
                        "幼师工具" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_teacher_tool, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    showTipDialog("/pages/home/home?pageParam=%2Fpages%2Fclass_album_or_pin%2Fclass_album_or_pin")
                                }
                            })
                        }
                        "通知模板" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_notice_template, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    showTipDialog("/pages/home/home?pageParam=..%2Ftemplates%2Ftemplates&ald_media_id=35301&ald_link_key=015466944ffda83c")
                                }
                            })
                        }
                        "区角活动" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_corner, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    UserInfoNeoFragment.openWebPage(mContext, ReactUrls.cornerHome, "区角活动库")
                                }
                            })
                        }
                        "园内排行" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_kg_rank, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    KtMemberIdsPageNeoAdapter.navigator.open(mContext, ReactUrls.kindergartenRank)
                                }
                            })
                        }
                        "打卡模板" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_punch_template, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    showTipDialog("/pages/home/home?pageParam=..%2Fpunch_card_template%2Fpunch_card_template%3Ftype%3Dpunch&ald_media_id=35301&ald_link_key=d6ef5f22de89dd43")
                                }
                            })
                        }
                        "我的记录" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_my_record, 0, 0);
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Opens the record screen with the studyRecordCode key, page
                                    // index 0, and the id and name of the current session user,
                                    // all read at tap time.
                                    KtMemberIdsMoreAct.open(mContext,KtMemberIdsMoreAct.studyRecordCode,locationPage = 0,userId = UserSession.getCurrentUserId(),userName = UserSession.getUserName());
                                }
                            })
                        }
                        "VIP顾问" -> {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_vip_consultant, 0, 0)
                            ViewClickUtil.setOnDebouncedClickListener(textView, object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    recordClick(item)
                                    // Opens customer service straight away, without the class
                                    // check that the "家园联系栏" tile performs first.
                                    WxUtils.openCustomerService()
                                }
                            })
                        }
                        else -> {
                            // Fallback for any label not matched above: it gets the default icon,
                            // and its tap only shows an update prompt, with no analytics call.
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_defult_service, 0, 0)
                            // One stateless singleton action is shared by every unmatched tile, so
                            // no object is allocated per row.
                            ViewClickUtil.setOnDebouncedClickListener(textView, UpgradeTipCallback)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a toast asking the user to download the latest app; it is only attached to labels this
     * adapter does not recognize.
     */
    object UpgradeTipCallback : ViewClickUtil.ClickAction {
        override fun perform() {
            ToastUtil.safeToast("请下载最新版APP, 体验新版服务")
        }
    }

    // Opens the given mini program page through WeChat
    private fun showTipDialog(appPath: String) {
        // Like the mini program branch of ApiResultCallback, this needs mContext to be a
        // BaseActivity for its rootView, builds the mini program bean with the shared
        // wechatOriginId, and passes null for the fourth argument.
        WxUtils.handleWechatLogin((mContext as BaseActivity).rootView, mContext, KtCommonServiceAdapter.ToastCallbackC, null, miniProgramBean = AppUtils.buildWxMiniProgramBean(appPath, AppConstants.wechatOriginId))
    }
}
