/*
 * Shows a training camp's introduction as a scrolling list and drives the bottom action buttons,
 * chosen by the TC_STATUS page number that newInstance stores in the arguments. After setupContent
 * builds the refresh layout, list and buttons, bindCourse takes a CourseVo, sets the title and
 * buttons through setupBottomButtons, and fills items with header, image-piece, corner-scheme and
 * footer rows before notifying the adapter. Button clicks hand off to listener.onButtonClick, open
 * a purchase preview, or reach WeChat through openMiniProgram. That call falls back to a template
 * message and, when the account is not linked, to the login-and-bind flow in fetchAccessToken.
 * Views are looked up through getViewById, whose cache lasts until onDestroyView.
 */
package kt.beldario.fragment.traincamp

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.WechatLoginCallback
import app.draft2.BitmapPiece
import app.draft2.ConfigImageLoader
import app.draft2.WxUtils
import app.track.TrackEvents
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.AppCourseMpTemplateMessageVo
import com.velbemex.client.entity.CourseScheduleUserStatus
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.PreviewVo
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.entity.WXAccessTokenInfo
import com.velbemex.client.entity.WxCourseMpTemplateMessageType
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.event.WxNoticeEvent
import com.velbemex.client.request.ProductRequest
import com.velbemex.client.ui.activity.OrderPreviewActivity
import com.evtaza.jdkit_library.helper.PhoneUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.mob.tools.utils.UIHandler
import kotlin.jvm.internal.Ref
import kt.api.helper.WxRelateHelper
import kt.base.loadmore.LoadingCallback
import kt.bean.CommonAPIResultVo
import kt.bean.kgids.KiTitleVo
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.KtCustomTitleView
import kt.widget.pop.TrainCampNotBuyPop
import org.jetbrains.anko.runOnUiThread
import org.parceler.guava.base.Strings
import java.util.Calendar
import java.util.Date

/**
 * 介绍
 */
class KtMemberTrainIntroduceFragment : KtMemberTrainBaseFragment(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    /**
     * One shared listener that only dismisses its dialog; onEvent uses it for its confirm button.
     */
    private object ConfirmDismissListener : DialogInterface.OnClickListener {
        override fun onClick(d: DialogInterface, which: Int) {
            d.dismiss()
        }
    }

    /**
     * Created in initRecyclerView over items; it is null until setupContent runs, hence the safe
     * calls in bindCourse.
     */
    private var adapter: KtMemberTCAdapter<MultiItemEntity>? = null
    /**
     * Rows for the list; bindCourse clears and refills it on every call, then calls
     * notifyDataSetChanged on adapter.
     */
    private var items: ArrayList<MultiItemEntity>? = null

    override val contentLayout: Int get() {
        return R.layout.frag_member_train_intro_list
    }

    /**
     * Last course passed to bindCourse; the purchase flow reads it back and clears its lessonVos.
     */
    private var courseVo: CourseVo? = null

    // 打电话
    private fun clickCall() {
        // Only a role string of exactly MEMBER_G1 dials the service_call number; every other role,
        // including none, dials memberg_call.
        if (UserSession.getUserRole() == "MEMBER_G1") {
            PhoneUtils.dialNumber(mContext, ViewFormatUtils.getString(R.string.service_call))
        } else {
            PhoneUtils.dialNumber(mContext, ViewFormatUtils.getString(R.string.memberg_call))
        }
    }

    // 咨询老师
    private fun clickConsult() {
        WxUtils.openCustomerService()
    }

    /**
     * Creates both items and adapter and attaches the adapter to the recycler view with a vertical
     * linear layout, so it must run before bindCourse has a list to fill.
     */
    private fun initRecyclerView() {
        items = ArrayList()
        adapter = KtMemberTCAdapter<MultiItemEntity>(items!!)
        (getViewById(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView).layoutManager = LinearLayoutManager(mContext)
        (getViewById(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView).adapter = adapter
        (getViewById(R.id.recyclerView) as androidx.recyclerview.widget.RecyclerView).setBackgroundColor(Color.WHITE)
    }

    /**
     * Registers this fragment as the pull-to-refresh listener, so a swipe reaches onRefresh.
     */
    private fun initRefreshLayout() {
        (getViewById(R.id.swipeRefreshLayout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).setOnRefreshListener(this)
        (getViewById(R.id.swipeRefreshLayout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).setBackgroundColor(ViewFormatUtils.getColor(R.color.color_bg_alpha_gray))
    }


    private fun setTitleText(title: String) {
        (getViewById(R.id.mTitleBar) as KtCustomTitleView).titleStr = title
    }

    /**
     * Shows the bottom bar by default; setupBottomButtons hides it again for a status-0 course the
     * user has not joined.
     */
    public override fun setupButtons() {
        super.setupButtons()
        (getViewById(R.id.mLayoutBottom) as LinearLayout).visibility = View.VISIBLE
    }

    /**
     * Null or empty labels are dropped, so no analytics event is sent without a label.
     */
    private fun trackClick(label: String?) {
        if (!TextUtils.isEmpty(label)) {
            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.getEventKey(), label)
        }
    }


    /**
     * The order matters: the list and adapter are created here before any binding, and the bottom
     * bar is made visible before setupBottomButtons may hide it.
     */
    override fun setupContent() {
        initRefreshLayout()
        initRecyclerView()
        setupButtons()
    }

    fun getCourseVo(): CourseVo? {
        return courseVo
    }

    protected fun getAdapter(): KtMemberTCAdapter<MultiItemEntity>? {
        return adapter
    }

    protected fun getItems(): ArrayList<MultiItemEntity>? {
        return items
    }


    /**
     * Receives WxNoticeEvent without reading its contents and only shows a one-button reminder to
     * check WeChat service notifications and follow the service account.
     */
    fun onEvent(event: WxNoticeEvent) {
        AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("请打开微信，查看最新的服务通知，扫码关注服务号即可")
                .setPositiveButton("好的", ConfirmDismissListener)
                .show()
    }

    /**
     * Stops the spinner at once instead of waiting for data; any reload is left to notifyListener.
     */
    override fun onRefresh() {
        (getViewById(R.id.swipeRefreshLayout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout?)?.setRefreshing(false)
        notifyListener()
    }


    /**
     * Configures the bottom buttons from TC_STATUS: 0 gives the course detail with join or
     * purchase actions, 2 gives a single live-room button, and any other value leaves the buttons
     * untouched. The arguments must be set, as newInstance does, because they are read with !!.
     */
    private fun setupBottomButtons(courseVo: CourseVo?) {
        val status = arguments!!.getInt("TC_STATUS")
        when (status) {
            0 -> {
                // A non-null status other than NONE counts as joined; anything else, including a
                // null courseVo, takes the purchase branch further down.
                if (courseVo?.courseScheduleUserStatus != null && courseVo.courseScheduleUserStatus != CourseScheduleUserStatus.NONE) {
                    (getViewById(R.id.mBottomBtnLeft) as TextView).visibility = View.VISIBLE
                    // A missing start or end date falls back to a Date created here, just before
                    // today, so a missing start never keeps the camp in the not-yet-open branch.
                    val campStartDate = courseVo.scheduleStartDate ?: Date()
                    val campEndDate = courseVo.scheduleEndDate ?: Date()
                    // today is fixed when the buttons are bound; every click handler below
                    // compares against this value, not the time of the click.
                    val today = Calendar.getInstance().time
                    // 添加班主任
                    (getViewById(R.id.mBottomBtnLeft) as TextView).text = "添加班主任微信"

                    // 开始学习
                    (getViewById(R.id.mBottomBtnRight) as TextView).text = "开始学习"
                    // Three windows: before the start, from the start through the end inclusive,
                    // and after the end. Example: start on day 10 and end on day 20; a today of
                    // day 15 takes the second branch, day 21 the third.
                    when {
                        today < campStartDate -> {
                            // 课程未开营
                            // 添加班主任微信
                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnLeft) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("添加班主任微信")
                                    // AUTHORITY_MEMBER users get the kindergarten mini program
                                    // path, all others the schedule path; an empty path makes
                                    // openMiniProgram send the TEACHER_WECHAT template message for
                                    // scheduleId, or for 0 when that is null.
                                    openMiniProgram(mContext,
                                            if(courseVo.courseScheduleUserStatus == CourseScheduleUserStatus.AUTHORITY_MEMBER)courseVo.scheduleKindergartenMiniprogPath else courseVo.scheduleMiniprogPath,
                                            WxCourseMpTemplateMessageType.TEACHER_WECHAT,
                                            courseVo.scheduleId ?: 0L)
                                }
                            })
                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnRight) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("开始学习")
                                    // Before the camp opens, start-learning only shows a wait
                                    // message and never notifies the listener.
                                    ToastUtil.safeToast("课程尚未开营，请耐心等待")
                                }
                            })
                        }
                        today <= campEndDate -> {
                            // 课程已开营
                            // 添加班主任微信
                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnLeft) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("添加班主任微信")
                                    openMiniProgram(mContext,
                                            if(courseVo.courseScheduleUserStatus == CourseScheduleUserStatus.AUTHORITY_MEMBER)courseVo.scheduleKindergartenMiniprogPath else courseVo.scheduleMiniprogPath,
                                            WxCourseMpTemplateMessageType.TEACHER_WECHAT,
                                            courseVo.scheduleId ?: 0L)
                                }
                            })

                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnRight) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("开始学习")
                                    // During the camp, start-learning hands control to the host
                                    // through listener with this fragment's position.
                                    listener?.onButtonClick(position)
                                }
                            })
                        }
                        else -> {
                            // 课程已结束
                            // 添加班主任微信
                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnLeft) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("添加班主任微信")
                                    ToastUtil.safeToast("课程已结束")
                                }
                            })
                            ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnRight) as TextView), object : ViewClickUtil.ClickAction {
                                override fun perform() {
                                    trackClick("开始学习")
                                    // After the end, access lasts until reviewDate when one is
                                    // set, otherwise until 30 days after the end. Example: end on
                                    // day 20 with no reviewDate; a today of day 45 is before day
                                    // 50, so the listener is called, while day 51 shows the ended
                                    // toast.
                                    val calendar = Calendar.getInstance()
                                    calendar.time = campEndDate
                                    calendar.add(Calendar.DAY_OF_MONTH, 30)
                                    if ((courseVo.reviewDate == null && today < calendar.time) ||
                                            (courseVo.reviewDate != null && today < courseVo.reviewDate)
                                    ) {
                                        listener?.onButtonClick(position)
                                    } else {
                                        ToastUtil.safeToast("课程已结束")
                                    }
                                }
                            })
                        }
                    }

                } else {
                    (getViewById(R.id.mLayoutBottom) as LinearLayout).visibility = View.GONE
                    (getViewById(R.id.noBuyBottomBtn) as LinearLayout).visibility = View.VISIBLE
                    (getViewById(R.id.layout_floatview) as View).visibility = View.VISIBLE

                    // Not joined: the lines above swap the normal bar for the purchase bar and
                    // floating view. Member and regular prices fall back to originalCash when
                    // absent; for example originalCash 199 with memberCash null shows ￥199/人 to
                    // members.
                    val originalCash = courseVo?.productVo?.originalCash
                    val memberCash = courseVo?.productVo?.memberCash ?: originalCash
                    val cash = courseVo?.productVo?.cash ?: originalCash

                    ViewUtils.setText("￥" + originalCash, getViewById(R.id.originalCash) as TextView)
                    (getViewById(R.id.originalCash) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    // Members see the member price and a sign-up path that depends on their tier;
                    // non-members see the regular cash price and a plain login-or-open path.
                    if (UserSession.isAnyMember()) {
                        ViewUtils.setText("会员特价", getViewById(R.id.txt_member_buy) as TextView)
                        ViewUtils.setText("￥" + memberCash + "/人", getViewById(R.id.memberCash) as TextView)
                        ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.kg_sign_up_container) as ConstraintLayout), object : ViewClickUtil.ClickAction {
                            override fun perform() {
                                trackClick("园所报名")
                                if (UserSession.isLoggedIn()) {
                                    // Logged-in G1 members get the not-bought popup anchored to
                                    // the bottom of rootView; other logged-in members open the
                                    // teacher training topic page.
                                    if (UserSession.isMemberG1()) {
                                        val window = TrainCampNotBuyPop(mContext)
                                        if (window.isShowing) {
                                            window.dismissWithAnimation()
                                        }
                                        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                                    } else {
                                        KtMemberIdsPageNeoAdapter.open(mContext, ReactUrls.teacherTrainingTopicUrl)
                                    }
                                } else {
                                    NewBaseActivity.launchLogin(mContext)
                                }
                            }
                        })
                    } else {
                        ViewUtils.setText("个人报名", getViewById(R.id.txt_member_buy) as TextView)
                        ViewUtils.setText("￥" + cash + "/人", getViewById(R.id.memberCash) as TextView)
                        ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.kg_sign_up_container) as ConstraintLayout), object : ViewClickUtil.ClickAction {
                            override fun perform() {
                                // Both pricing branches record the same label for this container.
                                trackClick("园所报名")
                                if (UserSession.isLoggedIn()) {
                                    KtMemberIdsPageNeoAdapter.open(mContext, ReactUrls.teacherTrainingTopicUrl)
                                } else {
                                    NewBaseActivity.launchLogin(mContext)
                                }
                            }
                        })
                    }

                    ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.member_buy_btn) as ConstraintLayout), object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            // The label is whichever purchase text was set just above, so member
                            // and personal purchases are tracked apart.
                            trackClick((getViewById(R.id.txt_member_buy) as TextView).text.toString())
                            if (UserSession.isLoggedIn()) {
                                if (courseVo?.productId != null) {
                                    // The product is fetched fresh before the order preview; an
                                    // empty result, an error or a missing productId all end in the
                                    // same product-not-found toast.
                                    ProductRequest.fetchProduct(courseVo.productId!!,
                                            object : ErrorHandlingSubscriber<ProductVo>() {
                                                override fun onSuccess(product: ProductVo?) {
                                                    if (ViewFormatUtils.isNotEmpty(product)) {
                                                        val preview = PreviewVo()
                                                        preview.setProductVo(product)
                                                        // This clears lessonVos on the fragment's own
                                                        // courseVo, the same instance bindCourse gave to
                                                        // adapter.courseData, before the course is put into
                                                        // the preview.
                                                        this@KtMemberTrainIntroduceFragment.courseVo?.lessonVos = null
                                                        preview.setCourseVo(this@KtMemberTrainIntroduceFragment.courseVo)
                                                        preview.setTitle(this@KtMemberTrainIntroduceFragment.courseVo?.scheduleName)
                                                        OrderPreviewActivity.start(mContext, preview, false)
                                                    } else {
                                                        ToastUtil.safeToast("该商品不存在")
                                                    }
                                                }

                                                override fun onError(e: Throwable?) {
                                                    // Runs the base subscriber's error handling first,
                                                    // then shows the product-not-found toast.
                                                    super.onError(e)
                                                    ToastUtil.safeToast("该商品不存在")
                                                }
                                            })
                                } else {
                                    ToastUtil.safeToast("该商品不存在")
                                }
                            } else {
                                NewBaseActivity.launchLogin(mContext)
                            }
                        }

                    })

                    // Call and consult actions appear only for users who have not joined;
                    // clickCall picks the number by role.
                    ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.member_g_fun_call) as TextView), object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            clickCall()
                        }
                    })

                    ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.member_g_fun_consult) as TextView), object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            clickConsult()
                        }
                    })
                }
            }

            // Status 2 hides the left button; the right one opens the schedule mini program, or
            // sends the BROADCAST_WECHAT_URL template message when that path is empty.
            2 -> {
                (getViewById(R.id.mBottomBtnLeft) as TextView).visibility = View.GONE
                //去上课
                (getViewById(R.id.mBottomBtnRight) as TextView).text = "进入微信直播间"
                ViewClickUtil.setOnDebouncedClickListener((getViewById(R.id.mBottomBtnRight) as TextView), object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        openMiniProgram(mContext, courseVo?.scheduleMiniprogPath,
                                WxCourseMpTemplateMessageType.BROADCAST_WECHAT_URL,
                                courseVo?.scheduleId ?: 0L)
                    }
                })
            }
        }
    }

    /**
     * Each call rebuilds items from scratch, so binding twice does not duplicate rows.
     */
    override fun bindCourse(courseVo: CourseVo) {
        this.courseVo = courseVo
        val title = courseVo?.scheduleName ?: ""
        setTitleText(title)
        setupBottomButtons(courseVo)
        adapter?.courseData = courseVo
        showToast("请稍后")
        // The status is read once and captured by the image callback below, which switches to the
        // UI thread before touching items, so the rows built there follow the value read at bind
        // time.
        val status = Ref.IntRef()
        status.element = arguments!!.getInt("TC_STATUS")
        adapter?.position = status.element
        // With a description image, the list waits until splitImage cuts it into pieces; without
        // one, the else branch builds it at once in the same order but with no pieces.
        if (courseVo?.descImg != null) {
            ConfigImageLoader.splitImage(courseVo.descImg!!, false, object : ConfigImageLoader.ImageListener {
                // Nothing happens here; the list is built only in onImagesSplit.
                override fun onConfigResolved(url: String, code: Int, message: String?) {
                }

                override fun onImagesSplit(url: String, piecesList: List<BitmapPiece>?) {
                    // When the fragment no longer has an activity, the block does not run and the
                    // list stays as it was.
                    activity?.runOnUiThread {
                        dismissLoadingPop()
                        items?.clear()
                        // Row order for status 0 is the curriculum header, then the image pieces;
                        // for status 2 it is the pieces, then a title and the corner schemes when
                        // there are any, then the footer. Example: status 2 with three pieces and
                        // two schemes gives seven rows.
                        if (status.element == 0) {
                            items?.add(TopHeaderItem)
                        }
                        // Pieces are skipped while mContext is finishing, so only the header or
                        // footer rows remain.
                        if (!mContext.isFinishing) {
                            if (ViewFormatUtils.isNotEmpty(piecesList)) {
                                items?.addAll(piecesList!!)
                            }
                        }

                        if (status.element == 2) {
                            if (ViewFormatUtils.isNotEmpty(courseVo?.cornerSchemeVos)) {
                                items?.add(KiTitleVo())
                                items?.addAll(courseVo!!.cornerSchemeVos)
                            }
                            items?.add(BottomFooterItem)
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }

                // Header and footer rows carry only an item type and no data of their own.
                val TopHeaderItem = object : MultiItemEntity {
                    override fun getItemType(): Int = KtMemberTCAdapter.curriculumItemType
                }
                val BottomFooterItem = object : MultiItemEntity {
                    override fun getItemType(): Int = KtMemberTCAdapter.cornerSchemeItemType
                }
            })
        } else {
            // Synchronous path with the same row order as the image path, minus the pieces.
            dismissLoadingPop()
            items?.clear()
            if (status.element == 0) {
                items?.add(LeadingHeaderItem)
            }
            if (status.element == 2) {
                if (ViewFormatUtils.isNotEmpty(courseVo?.cornerSchemeVos)) {
                    items?.add(KiTitleVo())
                    items?.addAll(courseVo!!.cornerSchemeVos)
                }
                items?.add(TrailingFooterItem)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Opts this fragment into event delivery, which onEvent relies on.
     */
    protected override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Used on the no-image path; these have the same item types as the header and footer created
     * inside the image callback.
     */
    private object LeadingHeaderItem : MultiItemEntity {
        override fun getItemType(): Int = KtMemberTCAdapter.curriculumItemType
    }

    private object TrailingFooterItem : MultiItemEntity {
        override fun getItemType(): Int = KtMemberTCAdapter.cornerSchemeItemType
    }

    companion object {

        /**
         * Calls showLoadingPop on d before the request. StatusCallback.onSuccess calls dismissLoadingPop
         * again.
         */
        fun openWxTemplate(activity: Context, courseId: Long, mType: WxCourseMpTemplateMessageType, d: LoadingCallback?) {
            d?.showLoadingPop()

            // The request carries only the message type and the course id, stored as entityId.
            val pe = AppCourseMpTemplateMessageVo()
            pe.type = mType
            pe.entityId = courseId

            WxRelateHelper.sendTemplateMessage(pe,
                    StatusCallback(d, activity,
                            courseId, mType))
        }

        /**
         * Handles the template-message result: OK shows a confirmation dialog, any other code
         * shows its message, and the two not-linked codes also offer fetchAccessToken to link
         * WeChat.
         */
        private class StatusCallback(private val d: LoadingCallback?, private val activity: Context, private val courseId: Long, private val mType: WxCourseMpTemplateMessageType) : ErrorHandlingSubscriber<StatusCode>() {

            public override fun onSuccess(status: StatusCode?) {
                val info = status
                // Loading is dismissed before any branch, so every result ends the loading state.
                d?.dismissLoadingPop()
                if (StatusCode.OK == info) {
                    AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("请打开微信，链接已通过服务号发送给您")
                        .setPositiveButton("好的", object : DialogInterface.OnClickListener {
                            override fun onClick(d: DialogInterface, which: Int) {
                                d.dismiss()
                            }
                        })
                        .show()
                } else {
                    ToastUtil.safeToast(StatusMessages.getStatusMessage(info))
                    if (StatusCode.APP_USER_RELATE_WECHAT_NOT_SUBSCRIBE == info || StatusCode.APP_USER_NOT_RELATE_WECHAT == info) {
                        AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("去园所会员服务号，获取教研直播观看链接")
                        .setPositiveButton("去获取", object : DialogInterface.OnClickListener {
                            override fun onClick(d: DialogInterface, which: Int) {
                                d.dismiss()
                                // Called without d, so the loading calls inside fetchAccessToken
                                // do nothing on this path; vb turns the posted login code into a
                                // toast.
                                fetchAccessToken(activity, courseId, mType, object : Handler.Callback {
                                    override fun handleMessage(msg: Message): Boolean {
                                        ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))

                                        return false
                                    }
                                })
                            }
                        })
                        .show()
                    }
                }
            }
        }

        /**
         * The page number becomes TC_STATUS in the arguments, which setupBottomButtons and
         * bindCourse both require.
         */
        fun newInstance(page: Int): KtMemberTrainBaseFragment {
            val fragment = KtMemberTrainIntroduceFragment()
            val bundle = Bundle()
            bundle.putInt("TC_STATUS", page)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Logs in to WeChat, then binds the returned openid and access_token to the account; on OK
         * or already-linked it offers a dialog that sends the subscribe message for courseId and
         * mType. vb receives an empty message with code 5, 3 or 4 from success, cancel and error.
         */
        fun fetchAccessToken(activity: Context, courseId: Long, mType: WxCourseMpTemplateMessageType, vb: Handler.Callback, d: LoadingCallback? = null) {
            WxUtils.loginWechat(object : WechatLoginCallback {
                override fun onSuccess(token: WXAccessTokenInfo) {
                    // vb is told of the login before the bind request starts, so its toast does
                    // not reflect the bind result.
                    UIHandler.sendEmptyMessage(5, vb)
                    activity.runOnUiThread {
                        val openId = token.openid
                        val mAuthCode = token.access_token
                        // Both values must be non-empty; otherwise no bind request is sent and a
                        // link-failed toast is shown.
                        if (!Strings.isNullOrEmpty(openId) && !Strings.isNullOrEmpty(mAuthCode)) {
                            WxRelateHelper.bindWechat(openId ?: "", mAuthCode ?: "",
                                    (object : ErrorHandlingSubscriber<CommonAPIResultVo>() {
                                        override fun onSuccess(it: CommonAPIResultVo?) {
                                            d?.dismissLoadingPop()
                                            ToastUtil.safeToast(StatusMessages.getStatusMessageByName(it?.code))
                                            // it.code is a string, so it is matched against the
                                            // string form of the two StatusCode values; any other
                                            // code ends after the toast.
                                            if (it?.code == StatusCode.OK.toString() || it?.code == StatusCode.APP_USER_ALREADY_RELATE_WECHAT.toString()) {
                                                AlertDialog.Builder(activity)
                                                        .setTitle("提示")
                                                        .setMessage("继续下一步")
                                                        .setPositiveButton("获取链接", object : DialogInterface.OnClickListener {
                                                            override fun onClick(dialog: DialogInterface, which: Int) {
                                                                dialog.dismiss()
                                                                WxUtils.sendSubscribeMessage(courseId, mType)
                                                            }
                                                        }).show()
                                            }
                                        }
                                    }))
                        } else {
                            ToastUtil.safeToast("关联微信失败")
                        }
                    }
                }

                // Cancel and error also call dismissLoadingPop on d, matching the success path.
                override fun onCancel() {
                    d?.dismissLoadingPop()
                    UIHandler.sendEmptyMessage(3, vb)
                }

                override fun onError(error: String, throwable: Throwable) {
                    d?.dismissLoadingPop()
                    UIHandler.sendEmptyMessage(4, vb)
                    throwable.printStackTrace()
                }

            })
        }

        /**
         * Either launches path as a mini program, or, when StringUtils.isEmpty returns true for path, falls back
         * to sending the template message for courseId.
         */
        fun openMiniProgram(activity: Context, path: String?, mType: WxCourseMpTemplateMessageType, courseId: Long, d: LoadingCallback?=null) {
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(path)) {
                MiniProgramShare.launchMiniProgram(path!!, "MINI_PROGRAM_ID")
            } else {
                openWxTemplate(activity, courseId, mType, d)
            }
        }
    }

    /**
     * Lazily created id-to-view cache for getViewById; cleared in onDestroyView so views of a
     * destroyed hierarchy are not handed out.
     */
    private var viewCache : HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns a cached view, or finds it in the current view and caches it; with no view yet only
     * cached entries are returned, and an id that is not found returns null without being cached.
     */
    fun getViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var ret = viewCache!!.get(resId)
        val root = view
        if (ret == null && root != null) {
            ret = root.findViewById(resId)
            if (ret == null)return null
            viewCache!!.put(resId, ret)
        }
        return ret
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so a recreated view is searched again instead of served from the
        // old hierarchy.
        clearViewCache()
    }

}
