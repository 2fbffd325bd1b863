/*
 * Binds the multi-type list of the daily welfare sign-in screen: a header with the user's points,
 * avatar and a horizontal row of sign-in days, a footer, and a section with two tabs that switch
 * between an exchange-goods grid and a point-task list. Every section reads welfareData when it is
 * bound, so callers set it before binding or refreshing rows. The nested day, grid and task
 * adapters are each built on first bind, and later binds only swap their data through setNewData,
 * so listeners, the grid decoration and the grid footer are attached once. Clicks lead to detail
 * screens through openEntity, to popups, or to a jump action chosen by the task's type. A clicked
 * task is kept in selectedTask so openSwitch can mark it finished after the server call succeeds;
 * with no task kept, mViewModel.load() reloads the data.
 */
package kt.beldario.activity.signin.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.draft2.WxUtils
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.InStockType
import com.velbemex.client.entity.PayType
import com.velbemex.client.entity.PointType
import com.velbemex.client.entity.ProductType
import com.velbemex.client.event.RefreshEvent2
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.MainActivity
import com.velbemex.client.ui.activity.ProductDetailActivity
import com.evtaza.jdkit_library.helper.NotificationUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.longimage.Logger
import de.greenrobot.event.EventBus
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Date
import kt.api.helper.WealHelper
import kt.bean.weal.DailyWelfareType
import kt.bean.weal.JumpType
import kt.bean.weal.PointTaskVo
import kt.bean.weal.SignInListVo
import kt.bean.weal.SignInRecommendVo
import kt.bean.weal.WelfareSignInViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.feed.KtUrlFeedDetailActivity
import kt.beldario.activity.point.KtMyPointLogActivity
import kt.beldario.activity.point.KtPointMallActivity
import kt.beldario.activity.signin.KtWealSignActivity
import kt.beldario.activity.signin.KtWealSignCumulateActivity
import kt.beldario.activity.signin.presenter.WealSignPresenter
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.widget.decoration.GridSpacingDecoration
import kt.widget.pop.signin.KtWealSignPop
import kt.widget.pop.signin.KtWealSignSuccessPop

/**
 * 免费福利签到页面的列表适配器
 */

class KtWealSignNeoAdapter<T : MultiItemEntity>(
        list: MutableList<T>?, val mViewModel: WealSignPresenter
) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
    /**
     * Maps each view type to its layout, and BaseMultiItemQuickAdapter inflates the layout that
     * matches an item's itemType. The three constants must stay distinct because convert
     * dispatches on the same values.
     */
    init {
        addItemType(signItemType, R.layout.item_weal_sign)
        addItemType(footItemType, R.layout.item_weal_foot)
        addItemType(pointsItemType, R.layout.item_weal_points_and_tasks)
    }

    /**
     * The single data source for the header, the day row and the points section, read at bind
     * time. Null fields fall back to defaults, for example 0 points.
     */
    var welfareData: WelfareSignInViewVo? = null
    /**
     * Inflated once and reused as the footer of the exchange grid, so repeated binds do not
     * inflate it again.
     */
    private var footView: View? = null
    /**
     * Created on the first header bind and reused afterwards. It is readable from outside but only
     * this class assigns it.
     */
    var signInAdapter: BaseQuickAdapter<SignInListVo, BaseViewHolder>? = null
        private set
    /**
     * Created on the first points-section bind. openSwitch calls notifyDataSetChanged on it after
     * marking a task finished.
     */
    var taskAdapter: BaseQuickAdapter<PointTaskVo, BaseViewHolder>? = null
        private set
    private var exchangeAdapter: BaseQuickAdapter<SignInRecommendVo, BaseViewHolder>? = null
    /**
     * Holds the task whose button was last clicked while unfinished. openSwitch sets its isFinish
     * flag and clears it when enableSwitch succeeds.
     */
    var selectedTask: PointTaskVo? = null
    /**
     * When true, every bind of the points section opens the task tab through performClick instead
     * of leaving the exchange tab visible.
     */
    var autoClickTask: Boolean? = false

    /**
     * Read-only access to the private view-type constants for code outside the adapter, plus
     * shared navigation by welfare entity type.
     */
    companion object Navigator {
        val footType: Int
            get() = footItemType
        val pointsType: Int
            get() = pointsItemType
        val signType: Int
            get() = signItemType

        /**
         * Opens the detail screen for a welfare entity. A null type does nothing. EMATERIAL and
         * FEED_ATTACHMENT both open the feed detail by entityId. URL ignores entityId and loads
         * mUrl in the web screen instead.
         */
        fun openEntity(mContext: Context, type: DailyWelfareType?, entityId: Long, mUrl: String?) {
            type?.let {
                when (type) {
                    DailyWelfareType.EMATERIAL -> {
                        KtFeedDetailActivity.launcher.start(mContext, entityId)
                    }

                    DailyWelfareType.FEED_ATTACHMENT -> {
                        KtFeedDetailActivity.launcher.start(mContext, entityId)
                    }

                    DailyWelfareType.COURSE -> {
                        CourseDetailActivity.start5(mContext, entityId, null)
                    }

                    DailyWelfareType.URL -> {
                        // The web entity carries only the URL and canGoBack set to false.
                        val ktWebEntity = KtWebEntity()
                        ktWebEntity.url = mUrl
                        ktWebEntity.canGoBack = false
                        KtWebAct.LAUNCHER.launch(mContext, ktWebEntity)
                    }

                    DailyWelfareType.PRODUCT -> {
                        ProductDetailActivity.start(mContext, entityId)
                    }

                }
            }
        }

        /**
         * These are the itemType values that data items must report to be drawn as a sign header,
         * a footer or a points section.
         */
        private val signItemType = 0
        private var footItemType = 1
        private var pointsItemType = 2

    }

    /**
     * Routes each holder to its binder by view type. A type that matches none of the three
     * constants binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: T) {
        when (helper?.itemViewType) {
            signItemType -> {
                convertSignHeader(helper!!, item)
            }

            footItemType -> {
                convertFoot(helper!!, item)
            }

            pointsItemType -> {
                convertPointsAndTasks(helper!!)
            }
        }

    }


    /**
     * Fills the user summary, which shows points (0 when missing), the name and a 40dp circular
     * avatar. It wires the sign-count text to the cumulative sign-in screen and the points block
     * to the point log, then binds the day row. The item argument is not read, because everything
     * comes from welfareData.
     */
    private fun convertSignHeader(helper: BaseViewHolder, item: T) {
        val txtSignCount = helper.getView<TextView>(R.id.txt_sign_count)
        val my_points = helper.getView<TextView>(R.id.my_points)
        val my_avatar = helper.getView<ImageView>(R.id.my_avatar)
        val my_name = helper.getView<TextView>(R.id.my_name)
        val my_point_container = helper.getView<View>(R.id.my_point_container)
        ViewUtils.setText((welfareData?.userInfo?.points ?: 0L).toString(), my_points)
        ViewUtils.setText(welfareData?.userInfo?.userName, my_name)
        val myAvatar = welfareData?.userInfo?.avatar
        ImageLoader.loadSizedCircleAvatar(
                mContext, myAvatar, ConvertUtils.dp2px(40f), ConvertUtils
            .dp2px(40f), my_avatar
        )
        // The cumulative day count is taken from welfareData.signInDays.
        txtSignCount.text = "今日已签到, 您已累计签到${welfareData?.signInDays}天"
        // Debounced so repeated taps do not start the cumulative screen more than once. The
        // analytics event is sent before navigation.
        ViewClickUtil.setOnDebouncedClickListener(
                txtSignCount,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEvent(
                                TrackEvents.AppConfig.eventSignCumulate()
                        )
                        KtWealSignCumulateActivity.start(mContext)
                    }
                })
        ViewClickUtil.setOnDebouncedClickListener(
                my_point_container,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        mContext.startActivity(Intent(mContext, KtMyPointLogActivity::class.java))
                    }
                })
        // Hands the day list to fillSignInList, which reuses signInAdapter after the first bind.
        fillSignInList(
                helper.getView<RecyclerView>(R.id.recyclerview_sign),
                welfareData?.signInListVos
        )
    }

    private fun convertFoot(helper: BaseViewHolder, item: T) {
        ViewClickUtil.setOnDebouncedClickListener(
                helper.getView<View>(R.id.txt_foot),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                    }
                })
    }

    /**
     * Refreshes both nested lists on every bind and then hides the task list, so the exchange tab
     * is what shows by default. Each tab button shows its own list, hides the other, sets itself
     * bold with its color and background, and resets the other button to default typeface, gray
     * text and no background.
     */
    private fun convertPointsAndTasks(helper: BaseViewHolder) {
        val exchangeBtn = helper.getView<TextView>(R.id.btn_point_exchange)
        val taskBtn = helper.getView<TextView>(R.id.btn_task)
        val newPointList = helper.getView<RecyclerView>(R.id.exchange_list)
        val taskPointList = helper.getView<RecyclerView>(R.id.tasks_list)
        fillExchangeList(newPointList, welfareData?.recommendVos)
        fillTaskList(taskPointList, welfareData?.pointTaskVos)
        // Hidden after filling, so the task list keeps its data and the task tab only has to show
        // it.
        ViewUtils.hideView(taskPointList)
        // The exchange tab uses the text_point_bg drawable as the selected marker.
        exchangeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exchangeBtn.typeface = Typeface.DEFAULT_BOLD
                taskBtn.typeface = Typeface.DEFAULT
                ViewUtils.showView(newPointList)
                ViewUtils.hideView(taskPointList)
                ViewUtils.setTextColor(exchangeBtn, Color.parseColor("#333333"))
                ViewUtils.setTextColor(taskBtn, Color.parseColor("#999999"))
                ViewUtils.setBackgroundDrawable(
                        exchangeBtn, BPlusApplication.mContext.getResources()
                    .getDrawable(R.drawable.text_point_bg)
                )
                ViewUtils.setBackgroundDrawable(taskBtn, null)
            }
        })

        // The task tab uses the text_task_bg drawable and a different text color from the exchange
        // tab.
        taskBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                taskBtn.typeface = Typeface.DEFAULT_BOLD
                exchangeBtn.typeface = Typeface.DEFAULT
                ViewUtils.showView(taskPointList)
                ViewUtils.hideView(newPointList)
                ViewUtils.setTextColor(taskBtn, Color.parseColor("#FF7C7C"))
                ViewUtils.setTextColor(exchangeBtn, Color.parseColor("#999999"))
                ViewUtils.setBackgroundDrawable(
                        taskBtn, BPlusApplication.mContext.getResources()
                    .getDrawable(R.drawable.text_task_bg)
                )
                ViewUtils.setBackgroundDrawable(exchangeBtn, null)
            }
        })
        // Goes through performClick so the task tab gets the same styling as a real tap.
        if (autoClickTask!!) {

            taskBtn.performClick()
        }
    }

    /**
     * With notifications enabled, reports the switch to the server through
     * WealHelper.enableSwitch. With them disabled, it opens the system notification settings,
     * unless isResume is true, in which case it does nothing. A caller that checks again on resume
     * therefore does not reopen settings.
     */
    fun openSwitch(isResume: Boolean = false) {
        // 跳转到系统设置中的页面去开启通知权限
        if (NotificationUtils.isNotificationEnabled()) {
            WealHelper.enableSwitch(
                    object : ErrorHandlingSubscriber<Void>() {
                        override fun onSuccess(aVoid: Void?) {
                            Logger.debug("openSwitch callback")
                            // A kept task is marked finished locally and only the task list is
                            // redrawn. Without one, the whole screen data is reloaded from
                            // mViewModel.
                            if (selectedTask != null) {
                                selectedTask?.isFinish = true
                                selectedTask = null
                                taskAdapter?.notifyDataSetChanged()
                            } else {
                                mViewModel.load()
                            }
                        }
                    })
        } else {
            if (!isResume) {
                NotificationUtils.openNotificationSettings(mContext)
            }
        }
    }

    /**
     * The pattern "#.#" keeps at most one decimal place and drops trailing zeros. For example
     * 12.50 gives "12.5" and 3.00 gives "3", and DecimalFormat's default half-even rounding turns
     * 2.35 into "2.4".
     */
    private fun formatPrice(bigDecimal: BigDecimal): String {
        val decimalFormat = DecimalFormat("#.#")
        return decimalFormat.format(bigDecimal)
    }

    /**
     * Shows price views by pay type. For CASH or POINTS, only the price and point views show, and
     * the price text is fakePrice. For CASH_N_POINTS, the cash view also shows: the price view
     * gets the product points and the cash view gets "+" and the formatted cash with 元, so cash
     * 9.90 becomes "+9.9元".
     */
    private fun bindRecommendPrice(
            item: SignInRecommendVo, txt_cash: TextView, txt_free: TextView,
            txt_price: TextView, txt_point: TextView
    ) {
        if (item.productVo.payType === PayType.CASH ||
                item.productVo.payType === PayType.POINTS
        ) {
            ViewUtils.hideViews(txt_cash, txt_free)
            ViewUtils.showViews(txt_price, txt_point)
            ViewUtils.setText(item.fakePrice, txt_price)
        } else if (item.productVo.payType === PayType.CASH_N_POINTS) {
            ViewUtils.hideView(txt_free)
            ViewUtils.showViews(txt_cash, txt_price, txt_point)
            ViewUtils.setText(item.productVo.points.toString(), txt_price)
            val cash = item.productVo.cash
            ViewUtils.setText("+${formatPrice(cash)}元", txt_cash)
        }
    }

    /**
     * Puts a 2-column grid layout on the exchange list each call. The adapter, its decoration and
     * the footer that opens the point mall are set up only on the first call. Every call then
     * replaces the grid data with vos.
     */
    private fun fillExchangeList(recyclerView: RecyclerView?, vos: List<SignInRecommendVo>?) {
        if (recyclerView != null) {
            recyclerView.layoutManager = GridLayoutManager(mContext, 2)

        }
        // Only the first call inflates the footer, using recyclerView as the parent for layout
        // params without attaching it.
        if (footView == null)
        //之前已经Null检查过 这里可以使用!!
            footView = LayoutInflater.from(mContext).inflate(R.layout.item_point_exchange_goods_foot,
                recyclerView, false)
        // Reassigned on each call with the same action, which is to open the point mall.
        footView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mContext.startActivity(Intent(mContext, KtPointMallActivity::class.java))
            }
        })
        // Building the adapter once is what keeps addItemDecoration and addFooterView from
        // stacking on later binds.
        if (exchangeAdapter == null) {
            exchangeAdapter = object : BaseQuickAdapter<SignInRecommendVo,
                    BaseViewHolder>(R.layout.item_point_exchange_goods) {
                // The side length for two columns: (screen width − ConvertUtils.dp2px(68f)) / 2, using integer
                // division.
                private val imageSize = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(68f)) / 2
                // Forces each cover image into an imageSize square and loads it rounded at that
                // size. A sold-out item shows the no-goods label in place of prices, and any other
                // item gets prices from bindRecommendPrice. Tapping an item tracks the exchange
                // with its title and opens it through openEntity.
                override fun convert(helper: BaseViewHolder?, item: SignInRecommendVo?) {
                    if (helper != null) {
                        val goodsImage = helper.getView<ImageView>(R.id.goods_image)
                        val goods_title = helper.getView<TextView>(R.id.goods_title)
                        val goods_price = helper.getView<TextView>(R.id.goods_price)
                        val point = helper.getView<TextView>(R.id.point)
                        val no_goods = helper.getView<TextView>(R.id.no_goods)
                        val txt_point = helper.getView<TextView>(R.id.txt_point)
                        val image_params = goodsImage.layoutParams
                        image_params.width = imageSize
                        image_params.height = imageSize
                        goodsImage.layoutParams = image_params
                        val image = item?.coverImg
                        ImageLoader.loadRounded(mContext, image, goodsImage, imageSize, imageSize)
                        ViewUtils.setText(item?.title, goods_title)
                        // Sold out means a REAL product with FINITE stock and an inStock of 0 or
                        // less. For example, inStock 0 shows the label, while the same product
                        // with unlimited stock still shows prices.
                        if (item?.productVo?.productType === ProductType.REAL
                                && item!!.productVo.inStockType === InStockType.FINITE
                                && item.productVo?.inStock!! <= 0
                        ) {
                            ViewUtils.showView(no_goods)
                            ViewUtils.hideViews(goods_price, point, txt_point)
                        } else {
                            // Arguments line up by position, so goods_price fills the cash slot,
                            // no_goods the free slot and point the price slot.
                            bindRecommendPrice(item!!, goods_price, no_goods, point, txt_point)
                        }
                        ViewClickUtil.setOnDebouncedClickListener(
                                helper.itemView,
                                object : ViewClickUtil.ClickAction {
                                    override fun perform() {
                                        AnalyticsUtils.trackEvent(
                                                TrackEvents.AppConfig.eventExchangeGoods(), item.title
                                        )
                                        // Uses the recommendation's entityType, entityId and url,
                                        // so a URL item opens its url and other types open by
                                        // entityId.
                                        openEntity(mContext, item.entityType, item.entityId,
                                            item.url)
                                    }
                                })
                    }
                }
            }
            // Added together with the adapter, so the grid spacing is applied once.
            recyclerView!!.addItemDecoration(GridSpacingDecoration())
            recyclerView.adapter = exchangeAdapter
            exchangeAdapter!!.addFooterView(footView)
        }
        exchangeAdapter!!.setNewData(vos)
    }


    /**
     * Puts a vertical layout on the task list each call. The task adapter is built once, and every
     * call replaces its data with vos.
     */
    private fun fillTaskList(recyclerView: RecyclerView?, vos: List<PointTaskVo>?) {
        if (recyclerView != null)
            recyclerView.layoutManager = LinearLayoutManager(mContext)

        if (taskAdapter == null) {
            // Each task row shows its title and "+points积分". A finished task gets the gray done
            // style, and an unfinished one gets the colored to-do style with white text. A click
            // on an unfinished task dispatches on its jumpType.
            taskAdapter = object : BaseQuickAdapter<PointTaskVo, BaseViewHolder>(R.layout.item_weal_tasks_inneritem) {
                override fun convert(helper: BaseViewHolder?, item: PointTaskVo?) {
                    if (helper != null) {
                        val txt_task_title = helper.getView<TextView>(R.id.txt_task_title)
                        val txt_task_subtitle = helper.getView<TextView>(R.id.txt_task_subtitle)
                        val btn_task_state = helper.getView<TextView>(R.id.btn_task_state)
                        ViewUtils.setText(item?.title, txt_task_title)
                        ViewUtils.setText("+${item?.point}积分", txt_task_subtitle)
                        // A null item takes the unfinished style.
                        if (item != null && item.isFinish) {
                            ViewUtils.setText("已完成", btn_task_state)
                            ViewUtils.setBackgroundResource(btn_task_state,
                                R.drawable.rect_gray_corner_20dp_f8)
                            ViewUtils.setTextColor(btn_task_state, Color.parseColor("#999999"))
                        } else {
                            ViewUtils.setText("去完成", btn_task_state)
                            ViewUtils.setBackgroundResource(btn_task_state,
                                R.drawable.rect_bg_ff7c7c_corner_all_20dp)
                            ViewUtils.setTextColor(btn_task_state, Color.parseColor("#ffffff"))
                        }
                        val position = helper.adapterPosition
                        ViewClickUtil.setOnDebouncedClickListener(
                                btn_task_state,
                                object : ViewClickUtil.ClickAction {
                                    override fun perform() {
                                        // Finished tasks ignore clicks entirely: nothing is kept,
                                        // tracked or opened.
                                        if (item != null && item.isFinish) {
                                            // 已完成的任务不再处理
                                        } else {
                                            // Kept before dispatch, so openSwitch's success
                                            // callback can find the task that started it.
                                            selectedTask = item
                                            AnalyticsUtils.trackEvent(
                                                    TrackEvents.AppConfig.eventPointTask(),
                                                    TrackEvents.AppConfig.params("title", item?.title.toString())
                                            )
                                            when (item?.jumpType) {
                                                // Either reports the switch right away if
                                                // notifications are already on, or sends the user to
                                                // system settings.
                                                JumpType.APP_PUSH_SWITCH -> {
                                                    // 跳转到系统设置中的页面去开启通知权限
                                                    openSwitch()
                                                }
                                                // mContext must be a BaseActivity here because its
                                                // rootView is passed. The mini program bean is built
                                                // from the task's entity with the configured origin
                                                // id.
                                                JumpType.MINIPROG_PATH -> {
                                                    WxUtils.launchMiniProgram(
                                                            (mContext as BaseActivity).rootView,
                                                            mContext,
                                                            MessageToastHandler,
                                                            null,
                                                            false,
                                                            AppUtils.buildWxMiniProgramBean(item!!.entity,
                                                                AppConstants.wechatOriginId))
                                                }
                                                // Only works when the adapter is hosted by
                                                // KtWealSignActivity. In any other context the click
                                                // does nothing.
                                                JumpType.APP_PUBLISH -> {
                                                    if (mContext is KtWealSignActivity) (mContext as KtWealSignActivity).showInletFragment()
                                                }
                                                // A signed-out user is sent to login. A signed-in
                                                // user is handled by pointType: USER_INVITE shares a
                                                // web page and MINIPROG_INVITE_NEW_USER shares a
                                                // mini program.
                                                JumpType.WECHAT_USER_LIST -> {
                                                    if (UserSession.isLoggedIn())
                                                        when (item!!.pointType) {
                                                            PointType.USER_INVITE -> {
                                                                // The invite URL comes from the format string with
                                                                // the current user id put in through String.format.
                                                                val urlFormat =
                                                                        AppUtils.getInviteRegisterUrlFormat()
                                                                val shareUrl =
                                                                        String.format(urlFormat, UserSession.getCurrentUserId())
                                                                WxUtils.shareWebpageUrl(
                                                                        shareUrl,
                                                                        "1600张优质环创区角照片，免费领取啦",
                                                                        "这里是专属幼师的资源社区，就缺你，赶紧来！",
                                                                        UserSession.getUserBasicInfo()?.avatar)
                                                            }

                                                            PointType.MINIPROG_INVITE_NEW_USER -> {
                                                                // fragment.hideLoading runs after both success and error.
                                                                // Sharing happens only for a positive classId.
                                                                mViewModel.fragment.showLoading("请稍后...")
                                                                WealHelper.getClassId(object :
                                                                    ErrorHandlingSubscriber<Long>() {
                                                                    override fun onSuccess(classId: Long?) {
                                                                        mViewModel.fragment.hideLoading()
                                                                        if (classId != null && classId > 0) {
                                                                            // The fetched classId is appended at the end of the
                                                                            // fixed mini program path, so each shared card
                                                                            // points at the user's own class.
                                                                            val path =
                                                                "pages/home/home?pageParam=%2Fpages%2Fclass_introduction%2Fclass_introduction%3Fid%3D$classId"
                                                                            WxUtils.shareMiniProgram(
                                                                                    "推荐你一个家园沟通的小程序,幼儿园老师都在用",
                                                                                    "", path, null, R.drawable.wx_create_class)
                                                                        }
                                                                    }
                                                                    override fun onError(e: Throwable?) {
                                                                        super.onError(e)
                                                                        mViewModel.fragment.hideLoading()
                                                                    }
                                                                })
                                                            }
                                                            else -> {}
                                                        }
                                                    else
                                                        NewBaseActivity.launchLogin(mContext)
                                                }
                                                // Posts RefreshEvent2(0) on EventBus, opens
                                                // MainActivity and finishes the fragment's activity.
                                                // Both activity calls are skipped if the fragment
                                                // has no activity.
                                                JumpType.HOME -> {
                                                    EventBus.getDefault()
                                                            .post(RefreshEvent2(0))
                                                    mViewModel.fragment.activity?.startActivity(
                                                            Intent(mViewModel.fragment.activity, MainActivity::class.java))
                                                    mViewModel.fragment.activity?.finish()
                                                }
                                                // MP_YSKD_FOLLOWED launches a mini program at a
                                                // fixed path with the second toast handler. Any
                                                // other pointType shows a tip, copies a fixed
                                                // account name to the clipboard and opens WeChat.
                                                JumpType.MP -> {
                                                    if (PointType.MP_YSKD_FOLLOWED == item!!.pointType) {
                                                        WxUtils.launchMiniProgram(
                                                                (mContext as BaseActivity).rootView,
                                                                mContext,
                                                                MessageToastHandler2,
                                                                null, false,
                                                                AppUtils.buildWxMiniProgramBean("/packageUtils/pages/web_view/web_view?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FoRNb5XGZ4-Q406tSxF7xgg&miniprogName=JYLXL",
                                                                    AppConstants.wechatOriginId))
                                                    } else {
                                                            val mTextStr = ViewFormatUtils.getString(R.string.novice_wxbj_tips)
                                                            ToastUtil.success(mTextStr)
                                                            val mPublicNo = "幼师口袋"

                                                            AppUtils.copyTextToClipboard(mPublicNo)
                                                            NotificationUtils.openWeChat(mContext)
                                                        }

                                                }
                                                // The task's entity field is used as the URL.
                                                JumpType.URL -> {
                                                    val ktWebEntity = KtWebEntity()
                                                    ktWebEntity.url = item?.entity
                                                    ktWebEntity.canGoBack = false
                                                    KtWebAct.LAUNCHER.launch(mContext, ktWebEntity)
                                                }
                                                // FEED, URL_FEED and COURSE all open by the task's
                                                // entityId, and URL_FEED also passes the authorId.
                                                JumpType.FEED -> {
                                                    KtFeedDetailActivity.launcher.start(mContext,
                                                        item!!.entityId)
                                                }
                                                JumpType.URL_FEED -> {
                                                    KtUrlFeedDetailActivity.startWithApproval(
                                                            mContext, item!!.entityId, item.authorId)
                                                }
                                                JumpType.COURSE -> {
                                                    CourseDetailActivity.start5(mContext, item!!.entityId, null)
                                                }
                                                else -> {}
                                            }



                                        }

                                    }
                                })
                    }
                }
            }
            // Attached only when the adapter is created, so later binds change the data but not
            // the adapter.
            if (recyclerView != null) {
                recyclerView.adapter = taskAdapter
            }
        }
        taskAdapter!!.setNewData(vos)


    }

    /**
     * Sets a horizontal layout each call, builds the day adapter and its click listener on the
     * first call, and replaces the data on every call. It then adds a one-shot layout listener
     * that scrolls toward today.
     */
    fun fillSignInList(list: RecyclerView, signList: List<SignInListVo>?) {
        list.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        if (signInAdapter == null) {
            // Draws one day cell, which includes its "第N天" label, edge padding, connecting line,
            // background ring, gift badge and center content. What the center shows depends on
            // whether the day is signed, carries a gift, or has passed with a streak.
            signInAdapter = object : BaseQuickAdapter<SignInListVo, BaseViewHolder>(R.layout.item_weal_sign_inneritem) {
                override fun convert(helper: BaseViewHolder?, vo: SignInListVo?) {
                    if (helper != null) {
                        val lineLeft = helper.getView<View>(R.id.view_left_line)
                        val view_sign_bg = helper.getView<View>(R.id.view_sign_bg)
                        val img_sign_inner = helper.getView<ImageView>(R.id.img_sign_inner)
                        val txt_sign_inner = helper.getView<TextView>(R.id.txt_sign_inner)
                        val txt_sign_today = helper.getView<TextView>(R.id.txt_sign_today)
                        val img_sign_glance = helper.getView<ImageView>(R.id.img_sign_glance)
                        val layout_sign_root = helper.getView<View>(R.id.layout_sign_root)
                        // Subtracting headerLayoutCount makes the label count from the first data
                        // row, so index 0 reads 第1天.
                        val position = helper.adapterPosition - headerLayoutCount
                        val today = Date()
                        ViewUtils.setText("第${position + 1}天", txt_sign_today)
                        // A missing date counts as now, which makes isEndLine true for that cell.
                        val unLockDate = vo?.date ?: today
                        // True for today and past dates and false for future ones. For example,
                        // tomorrow's cell gets the solid background and the style-1 line.
                        val isEndLine = today.compareTo(unLockDate) >= 0 // 结束stage
                        val hasGift = vo?.gift?.isRecentGift ?: false
                        // Worked cases: position 0 always gives 0, so the line is hidden. Position
                        // 3 on a past date with continueDays 2 gives 2, and the same position with
                        // a future date gives 1.
                        val lineStyle = if (position == 0) 0 else if (isEndLine && (vo?.continueDays ?: 0) >= 1) 2 else 1// 0 不可用  1可用结束stage 2正在进行
                        // The first item gets left padding and the last gets right padding. A
                        // one-item list matches 0 first, so it only gets left padding. The last
                        // index is taken from the adapter's current data.
                        when (position) {
                            0 -> layout_sign_root.setPadding(ConvertUtils.dp2px(16f), 0, 0, 0)
                            data.size - 1 -> layout_sign_root.setPadding(0, 0, ConvertUtils.dp2px(16f), 0)
                            else -> layout_sign_root.setPadding(0, 0, 0, 0)
                        }
                        // The glance mark shows only for a recent gift whose preference flag,
                        // keyed by the gift id, is still enabled. Clicking a recent gift resets
                        // that flag.
                        if (hasGift) {
                            val buttonKey = vo?.gift?.id ?: 0L
                            if (AppPreferences.isWealsignFlagEnabled(buttonKey))
                                ViewUtils.showView(img_sign_glance)
                            else
                                ViewUtils.hideView(img_sign_glance)
                        } else {
                            ViewUtils.hideView(img_sign_glance)
                        }
                        // Past and today cells use the outlined ring, and future cells use the
                        // solid one.
                        if (isEndLine) {
                            view_sign_bg.setBackgroundResource(R.drawable.bg_circle_sign_dash) //  描边
                        } else {
                            view_sign_bg.setBackgroundResource(R.drawable.bg_circle_sign_solid) //  纯色
                        }
                        setLineStyle(lineLeft, lineStyle)
                        // A day signed today shows the 14x10dp check icon in place of text, and
                        // continueDays does not change the icon here.
                        if (vo != null && vo.hasSignedInToday) {
                            if (vo.continueDays > 1) {
                                ViewUtils.showView(img_sign_inner)
                                ViewUtils.hideView(txt_sign_inner)
                                ImageLoader.loadResIdSizedRounded(mContext, R.drawable.ic_bg_sign_correct,
                                    ConvertUtils.dp2px(14f), ConvertUtils.dp2px(10f), img_sign_inner)
                            } else {
                                ViewUtils.showView(img_sign_inner)
                                ViewUtils.hideView(txt_sign_inner)
                                ImageLoader.loadResIdSizedRounded(mContext, R.drawable.ic_bg_sign_correct,
                                    ConvertUtils.dp2px(14f), ConvertUtils.dp2px(10f), img_sign_inner)
                            }
                        } else {
                            // An unsigned day with a gift shows the larger 21x26dp gift icon.
                            if (vo?.gift != null) {
                                ViewUtils.showView(img_sign_inner)
                                ViewUtils.hideView(txt_sign_inner)
                                ImageLoader.loadResIdSizedRounded(mContext, R.drawable.ic_bg_sign_gift,
                                    ConvertUtils.dp2px(21f), ConvertUtils.dp2px(26f), img_sign_inner)
                            } else {
                                // An unsigned day without a gift shows "+points", except a past
                                // day with continueDays above 1, which also shows the check icon.
                                // For example, continueDays 3 on yesterday gets the check, while
                                // points 5 on a future day reads "+5".
                                ViewUtils.showView(txt_sign_inner)
                                ViewUtils.hideView(img_sign_inner)
                                if (isEndLine && (vo?.continueDays ?: 0) > 1) {
                                    ViewUtils.showView(img_sign_inner)
                                    ImageLoader.loadResIdSizedRounded(mContext, R.drawable.ic_bg_sign_correct,
                                        ConvertUtils.dp2px(14f), ConvertUtils.dp2px(10f), img_sign_inner)

                                } else {
                                    ViewUtils.setText("+${vo?.points}", txt_sign_inner)
                                }
                            }
                        }
                    }
                }
            }
            // This listener is built only when signInAdapter is first created, so it reads the
            // adapter's current data on each click rather than the list from that first call.
            signInAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                // Gift days branch on isRecentGift first, then on whether the day is today, then
                // on whether the unlock date is in the future. Days without a gift give a future
                // hint toast, the success popup for today, or a toast with the points earned for a
                // past day.
                override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View?, position: Int
                ) {
                    val signList: List<SignInListVo>? = signInAdapter?.data
                    if (ViewFormatUtils.isNotEmpty(signList)) {
                        // A click at or past the end of the current list is ignored.
                        if ((signList?.size ?: 0) <= position) return else {
                            val signVo = signList!![position]
                            if (signVo.gift != null) {
                                if (signVo.gift.isRecentGift) {
                                    // The flag key falls back to -1 when the gift has no id.
                                    val buttonKey = signVo?.gift?.id ?: -1L
                                    AppPreferences.resetWealsignFlag(buttonKey)
                                    // Clears the recent mark on every day, not just the clicked
                                    // one, and the redraw then hides all glance marks.
                                    signList.forEach { it?.gift?.let { it.isRecentGift = false } }
                                    signInAdapter?.notifyDataSetChanged()
                                    showSignPop(KtWealSignPop.getTypeUnlock(), signVo)
                                } else {
                                    // The unlock date is compared with the current time to the
                                    // millisecond.
                                    val isFutureDate = signVo.gift!!.unlockDate.compareTo(
                                        Date()) > 0
                                    // Both dates go through TimeUtils.date2String with the same pattern, so only
                                    // that result is compared, not the full Date. A null item date
                                    // counts as now.
                                    val isToday = TimeUtils.date2String(signVo.date ?: Date(), "yyyy-MM-dd") ==
                                            TimeUtils.date2String(Date(), "yyyy-MM-dd")
                                    // Today is checked first, so a gift unlocking later today
                                    // still goes to handleSignClick and does not get the unlock
                                    // popup.
                                    if (isToday) {
                                        handleSignClick(signVo)
                                    } else if (isFutureDate) {
                                        showSignPop(KtWealSignPop.getTypeUnlock(), signVo)
                                    } else {
                                        // Only COURSE and EMATERIAL add a type word to the toast.
                                        // Other types leave it empty.
                                        var wordsType = ""
                                        signVo.gift?.entityType.let {
                                            wordsType = when (it) {
                                                DailyWelfareType.COURSE -> "课程"
                                                DailyWelfareType.EMATERIAL -> "电子素材"
                                                else -> ""
                                            }
                                        }
                                        ToastUtil.safeToast("您当日签到获得了${signVo.points}积分，${wordsType}（试看特权）")
                                    }
                                }
                            } else {
                                // Without a gift, the future check uses the full Date, while the
                                // today check uses AppUtils.isToday.
                                val isFutureDate = signVo.date.compareTo(Date()) > 0
                                val isToday = AppUtils.isToday(signVo.date)
                                if (isFutureDate) {
                                    ToastUtil.safeToast("当日签到可获积分哦")
                                } else if (isToday)
                                    // Passes welfareData's full day list and the clicked day's
                                    // points to the success popup.
                                    showSuccessPop(
                                            mContext, welfareData!!.signInListVos, signVo.points)
                                else ToastUtil.safeToast("您当日签到获得了${signVo.points}积分")
                            }
                        }
                    }
                }
            })
            list.adapter = signInAdapter
        }
        // Runs on every bind, so a header rebind shows the newest days without building a new
        // adapter.
        signInAdapter?.setNewData(signList)
        list.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Runs once, on the first layout after binding, because the listener
                        // removes itself first. Scrolling happens only when todayIndex is above 2.
                        // The distance is ConvertUtils.dp2px(22f) plus (todayIndex − 2) × ConvertUtils.dp2px(76f); for
                        // todayIndex 5 that is ConvertUtils.dp2px(22f) + 3 × ConvertUtils.dp2px(76f). todayIndex is then set
                        // to -1, so later rebinds leave the scroll position alone.
                        if ((welfareData?.todayIndex ?: -1) > 2) {
                            list.smoothScrollBy(ConvertUtils.dp2px(22f) +
                                    (welfareData!!.todayIndex - 2) * ConvertUtils.dp2px(
                                    76f), 0)
                            welfareData?.todayIndex = -1
                        }
                    }
                })
    }

    /**
     * Shows the gift popup centered on the window's decor view with zero offsets. Nothing shows
     * unless mContext is an Activity and the day has a gift.
     */
    private fun showSignPop(type: Int, item: SignInListVo?) {
        if (mContext is Activity && item?.gift != null) {
            val points = item.points
            KtWealSignPop(mContext).apply {
                showGift(type, item.gift, item.continueDays, points)
                showAtLocation(
                        (mContext as Activity).window.decorView, Gravity.CENTER,
                        0, 0
                )
            }
        }
    }

    /**
     * Picks the popup type for a gift day. A future unlock date gives the default type, EMATERIAL
     * gives the feed type, COURSE gives the course type, and any other entity type gives the
     * default. A null day or gift does nothing.
     */
    fun handleSignClick(signVo: SignInListVo?) {
        if (signVo?.gift != null) {
            val isFutureDate = signVo.gift.unlockDate.compareTo(Date()) > 0
            val giftType = if (isFutureDate) {
                KtWealSignPop.getTypeDefault()
            } else if (DailyWelfareType.EMATERIAL == signVo.gift?.entityType
            ) {
                KtWealSignPop.getTypeFeed()
            } else if (DailyWelfareType.COURSE == signVo.gift?.entityType
            ) {
                KtWealSignPop.getTypeCourse()
            } else KtWealSignPop.getTypeDefault()
            showSignPop(giftType, signVo)
        }
    }

    /**
     * Style 1 and style 2 show the connector with two different fill colors, and any other value,
     * including 0, removes it with GONE.
     */
    fun setLineStyle(view: View, style: Int) {
        when (style) {
            1 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundColor(Color.parseColor("#FFF1F0"))
            }
            2 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundColor(Color.parseColor("#FF7C7C"))
            }
            else -> view.visibility = View.GONE
        }
    }

    /**
     * Reports the MP task as complete and reloads the screen data on success. Errors go to
     * ErrorHandlingSubscriber's default handling.
     */
    fun refreshViewModel(needClose: Boolean) {
        WealHelper.completeMpTask(
                object : ErrorHandlingSubscriber<Void>() {
                    override fun onSuccess(aVoid: Void?) {
                        mViewModel.load()
                    }
                })
    }


    /**
     * Shows the sign-in success popup centered on the window. context must be an Activity because
     * of the cast.
     */
    fun showSuccessPop(context: Context, signVos: List<SignInListVo>, index: Int) {
        KtWealSignSuccessPop(context).apply {
            setSignData(signVos, index)
            showAtLocation(
                    (context as Activity).window.decorView, Gravity.CENTER,
                    0, 0
            )
        }
    }


    /**
     * Result handler for the mini program launched by MINIPROG_PATH tasks. Success shows a fixed
     * toast, and failure toasts the error code as given.
     */
    object MessageToastHandler : WxUtils.MessageToastHandler {
        override fun onSuccess() {
            ToastUtil.success("注册审核中，审核通过后，将自动充值积分。“幼师口袋”公众号中消息可查询")
        }

        override fun onFailed(errCode: String) {
            ToastUtil.safeToast(errCode)
        }
    }

    /**
     * Same behavior as MessageToastHandler, used for the mini program launched by MP tasks.
     */
    object MessageToastHandler2 : WxUtils.MessageToastHandler {
        override fun onSuccess() {
            ToastUtil.success("注册审核中，审核通过后，将自动充值积分。“幼师口袋”公众号中消息可查询")
        }

        override fun onFailed(errCode: String) {
            ToastUtil.safeToast(errCode)
        }
    }


}
