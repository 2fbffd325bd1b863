/*
 * Drives the publish entry panel. show picks a mode, lays out the buttons for that mode and for
 * whether drafts exist, fades the panel in and slides each button up with staggered delays.
 * dismissPanel plays the same slides reversed and hides the root when the fade-out ends. Each
 * button launches its publish screen with a PublishDataDto or PublishKgVo built from the current
 * mode, then posts dismissPanel 500 ms later. The record button fetches the class list and either
 * opens the single class's page or shows a bottom sheet of classes handled by
 * ClassItemClickListener. kindergartenMode, isDraftEmpty and dismissing are shared by these paths,
 * so setupViews must run before the slide offsets are chosen.
 */
package kt.beldario.fragment.publish

import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.track.TrackEvents
import app.draft2.BitmapPiece
import app.draft2.CameraLauncher
import app.draft2.ConfigImageLoader
import app.draft2.DraftRepository
import app.draft2.ShareTags
import app.longimage.Logger
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AnimationListenerAdapter
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kotlinx.android.synthetic.main.fragment_publish_selector_new.*
import kt.api.helper.GrowRecordHelper
import kt.bean.KtCommonAPIResultVo
import kt.bean.evalute.KindergartenClassType
import kt.bean.evalute.MiniprogClassVo
import kt.bean.publish.PublishDataDto
import kt.bean.publish.PublishKgVo
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.publish.KtPublishNSEditActivity
import kt.beldario.activity.publish.KtPublishNSEnterWxActivity
import kt.beldario.activity.publish.KtPublishNSPreViewActivity
import kt.beldario.activity.publish.PublishDraftActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.KtCustomNormalItemView
import kt.widget.dialog.BottomSheetDialogHolder as DialogFactory
import kt.widget.dialog.ScrollTouchCancelListener as ScrollListener
import rx.Observable

class KtPublishInletNSFragment : ExpandBaseFragment() {
    
    /**
     * Mode passed to the last show, before any organ override; onFragmentShown replays it.
     */
    private var pendingShowFlag = false
    /**
     * Set by show and forced true for organ users; it selects the layout, the PublishKgVo flag and
     * the animation offsets.
     */
    private var kindergartenMode = false // 是否为幼儿园模式
    /**
     * Invoked when the dismissPanel fade-out ends, after the root view has been hidden.
     */
    var dismissCallback:(()->Unit)?=null
    /**
     * Replaced by a new listener each time the class sheet is built.
     */
    private var scrollListener: ScrollListener?=null

    /**
     * Stays true after dismissPanel until the next show resets it, so repeated taps during the 500
     * ms delays start only one close.
     */
    private var dismissing = false  // dedup guard for dismissPanel

    /**
     * Refreshed by updateLayoutForMode from the draft table row count; show and dismissPanel both
     * read it to pick offsets, so it must be current before they animate.
     */
    private var isDraftEmpty = true // 标记草稿箱是否为空
    
    /**
     * These animation objects are created once and reused by every show and dismissPanel; the
     * close icon plays the matching rotation combined with the same fade.
     */
    private val fadeInAnim = AnimationHelper.createFadeAnimation(300L, 0f, 1f)
    
    private val fadeOutAnim = AnimationHelper.createFadeAnimation(300L, 1f, 0f)
    
    private val rotateInAnim = AnimationHelper.createRotateAnimationWithFill(180f, 270f, 300L, true)
    
    private val rotateOutAnim = AnimationHelper.createRotateAnimationWithFill(270f, 180f, 300L, true)
    
    private var dialogFactory = DialogFactory()


    
    override fun getLayoutId(): Int = R.layout.fragment_publish_selector_new
    
    override fun initViews() {
        setupViews()
    }

    /**
     * 创建并返回基于当前模式的[PublishDataDto]实例
     */
    private fun createPublishDto(): PublishDataDto = PublishDataDto().apply {
        publishKgVo = createPublishKgVo()
    }

    /**
     * Mode flag for the publish payload: 1 in kindergarten mode, 0 otherwise.
     */
    private fun createPublishKgVo() = PublishKgVo(if (kindergartenMode) 1 else 0)


    /**
     * Kindergarten mode shows a fixed drawable chosen by isOrgan; otherwise the post_banner config
     * is resolved through a callback, and either its image or its default drawable goes into
     * img_display.
     */
    private fun loadCoverImage() {
        if (kindergartenMode) {

            if (isOrgan) {

                ImageLoader.loadResId(mContext, R.drawable.ic_add_kgtype_organ, img_display)
            } else {
                ImageLoader.loadResId(mContext, R.drawable.ic_add_kgtype_kg, img_display)
            }
        } else {
            // 加载 post_banner 配置的封面图
            ConfigImageLoader.resolveConfig(object : ConfigImageLoader.ImageListener {
                override fun onImagesSplit(key: String, pieces: List<BitmapPiece>?) {
                }

                override fun onConfigResolved(key: String, defaultResId: Int, imageUrl: String?) {
                    // The callback can arrive after the host activity has closed, so nothing is
                    // touched once mContext is null or finishing.
                    if (mContext != null && !mContext.isFinishing) {

                        if (!StringUtils.isEmpty(imageUrl)) {

                            // Two 24-unit margins are removed. For example, if ScreenUtils.getScreenWidth() gives 1080
                            // and ConvertUtils.dp2px(24f) gives 72, columnW is 936 and columnH is 374 (a 2.5:1
                            // ratio).
                            val columnW: Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(24f) * 2
                            val columnH = (columnW * 1f / 2.5f).toInt()
                            val layoutParams = img_display.layoutParams
                            layoutParams.width = columnW
                            layoutParams.height = columnH
                            img_display.layoutParams = layoutParams

                            // The thumbnail is requested at the exact box size computed above, and
                            // a .png suffix is appended to the resulting URL.
                            var resultURL = AppUtils.getThumbnailUrl(imageUrl, columnW, columnH, false)
                            resultURL = AppUtils.appendSuffix(resultURL,".png")

                            Logger.debug("coverImg: $resultURL")

                            ImageLoader.loadRoundedPlain(mContext, resultURL, img_display)


                        } else {
                            // When StringUtils.isEmpty(imageUrl) is true, the default resource from the config is
                            // shown instead.
                            ViewUtils.setImageResource(img_display, defaultResId)
                        }
                    }
                }
            }, "post_banner", R.drawable.rect_voleit_corner_all_6dp)
        }
    }


    /**
     * 初始化布局、点击事件和封面图
     */
    private fun setupViews() {
        // Runs from initViews and again on every show, so listeners are rebound and the cover is
        // reloaded each time the panel opens.
        updateLayoutForMode()

        bindClickListeners()

        loadCoverImage()
    }

    /**
     * 检查草稿箱是否为空
     */
    private fun isDraftTableEmpty(): Boolean {
        val mainDatabase = DraftRepository.getInstance()
        val count = mainDatabase.getDatabase().countRows("draft_table")

        // A count of zero or less is treated as an empty draft box.
        return count <= 0
    }
    
    /**
     * 判断是否为幼儿园模式
     */
    private fun isKindergartenMode(): Boolean {
        return kindergartenMode
    }
    /**
     * On OK the class data, even null, goes to showChooseClassDialog. NOT_LOGIN opens login, two
     * other codes show a toast, and any other code does nothing.
     */
    private fun requestClassList() {
        GrowRecordHelper.loadKgClassList2(object :
                ErrorHandlingSubscriber<KtCommonAPIResultVo<List<MiniprogClassVo>>>() {
            override fun onSuccess(vo: KtCommonAPIResultVo<List<MiniprogClassVo>>?) {
                when (vo?.code) {
                    StatusCode.NOT_LOGIN -> {
                        startActivity(Intent(mContext, LoginActivity::class.java))
                    }
                    StatusCode.NO_AUTHORITY -> ToastUtil.safeToast("没有开通小成长权限")
                    StatusCode.APP_USER_ALREADY_RELATE_WECHAT -> ToastUtil.safeToast("APP未关联微信，请前往微信进行关联")
                    StatusCode.OK -> {
                        showChooseClassDialog(list = vo?.data)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 设置所有视图点击监听器
     */
    private fun bindClickListeners() {
        // 根布局点击关闭面板
        ViewClickUtil.setOnDebouncedClickListener(root, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                // Like the buttons, closing from the background waits 500 ms before dismissPanel.
                root.postDelayed({
                    dismissPanel()
                }, 500L)
            }
        })
        
        // 拍照
        ViewClickUtil.setOnDebouncedClickListener(img_snapshot, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.publishTypeClick(),
                        TrackEvents.buildLabel("title", "拍照"))

                img_snapshot.postDelayed({
                    dismissPanel()
                }, 500L)

                // The camera helper is a shared instance, so it is re-initialised with this
                // context and a fresh payload before asking for camera permission.
                val cameraLauncher = CameraLauncher.getInstance()
                cameraLauncher.init(mContext, CameraLauncher.requestCode, createPublishDto())
                cameraLauncher.requestCameraPermission()
            }
        })
        
        // 图文/视频
        ViewClickUtil.setOnDebouncedClickListener(img_media, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.publishTypeClick(),
                        TrackEvents.buildLabel("title", "图文/视频"))
                KtAlbumSelectorActivity.launch(mContext, createPublishDto(), "extra_from_mediafirst")
                img_media.postDelayed({
                    dismissPanel()
                }, 500L)
            }
        })
        
        // 文章点击量
        ViewClickUtil.setOnDebouncedClickListener(img_article, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.publishTypeClick(),
                        TrackEvents.buildLabel("title", "文章点击量"))
                KtPublishNSEditActivity.start(mContext, createPublishDto())
                img_article.postDelayed({
                    dismissPanel()
                }, 500L)
            }
        })
        
        // 草稿箱按钮（幼儿园模式）
        ViewClickUtil.setOnDebouncedClickListener(img_draft_real, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                PublishDraftActivity.start(mContext, createPublishKgVo())
                img_draft_real.postDelayed({
                    dismissPanel()
                }, 500L)
            }
        })
        
        // 草稿箱按钮（普通模式）或微信文章按钮（幼儿园模式）
        ViewClickUtil.setOnDebouncedClickListener(img_draft, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                // In kindergarten mode this button is the WeChat article entry set up in
                // updateLayoutForMode; in normal mode it opens the draft box.
                if (isKindergartenMode()) {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.publishTypeClick(),
                            TrackEvents.buildLabel("title", "链接"))
                    val text = ClipboardUtils.getText()
                    // The preview opens with the clipboard text, and the panel closes, only when
                    // checkShareUrl returns true; the lambda passed in can start
                    // KtPublishNSEnterWxActivity, and the panel otherwise stays open.
                    if (ShareTags.checkShareUrl(text) { KtPublishNSEnterWxActivity.start(mContext) }) {
                        // 跳转到文章预览页面
                        KtPublishNSPreViewActivity.start(mContext, createPublishDto(), text.toString())

                        img_draft.postDelayed({
                            dismissPanel()
                        }, 500L)
                    }
                } else {
                    // 跳转到草稿箱页面
                    PublishDraftActivity.start(mContext, createPublishKgVo())
                    img_draft.postDelayed({
                        dismissPanel()
                    }, 500L)
                }
            }
        })


        ViewClickUtil.setOnDebouncedClickListener(publish_record, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                // Unlike the other buttons, this one does not dismiss the panel; the next step
                // depends on the class list response.
                requestClassList()
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(publish_medal, object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                // Opens the medal guide page and leaves the panel open.
                val url = ReactUrls.growEvaluationGuideMedalUrl
                val item = KtWebEntity().apply {
                    this.url = url
                }
                KtWebAct.launch(mContext, item)

            }
        })
    }


    private fun showChooseClassDialog(list: List<MiniprogClassVo>?) {
        // Exactly one class skips the sheet and opens that class's casual-record page directly. A
        // null or empty list falls through and still opens the sheet, which then has no class
        // rows, only the close and create-class entries.
        if (list != null  && list.isNotEmpty() && list.size == 1) {
            val firstClass = list[0]
            // 访问单班级页面
            AnalyticsUtils.trackEventWithLabel(TrackEvents.publishEntrance(), "发布页入口")
            val item = KtWebEntity().apply {
                this.url =  String.format(ReactUrls.createCasualRecordUrl, firstClass.id)
                this.canGoBack = false
            }
            KtWebAct.launch(mContext, item)
            return
        }

        // 其他情况展示底部的班级列表
        val dialog = dialogFactory.createDialog(
                mContext, R.layout.pop_feed_create_favorite_inner
        ) ?: return

        // Only reached when the factory returned a dialog; every view lookup below is null-safe,
        // so a missing view just skips its setup.
        dialog.findViewById<TextView>(R.id.txt_dialog_title)?.setText("选择班级")

        // 关闭按钮
        ViewClickUtil.setOnDebouncedClickListener(dialog.findViewById<View>(R.id.img_dialog_close),
                DialogCloseClickListener(dialog)
        )

        // The create entry opens the create-class page and then cancels the sheet.
        dialog.findViewById<KtCustomNormalItemView>(R.id.custon_dialog_create)?.apply {
            setTitleTxt("新建班级")
            ViewClickUtil.setOnDebouncedClickListener(this, DialogCancelClickListener(dialog))
        }





        //获取数据并显示
        val mainList = dialog.findViewById<RecyclerView>(R.id.component_recycler_mainlist)
        if (mainList != null) {
            // Created for each dialog, so it acts on that dialog's list.
            scrollListener = ScrollListener(mainList)
            mainList.setOnScrollListener(scrollListener)


            //创建数据
            mainList.setLayoutManager( LinearLayoutManager(mContext))
            // Rows are bound from the same list the click listener indexes, so a tapped position
            // maps to the same class.
            val adapter = object : BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(R.layout.item_feed_favorite_pocket,list) {
                override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
                    if (helper == null) return
                    val mainCell = helper.getView<KtCustomNormalItemView>(R.id.item_feed_favorite_pocket)
                    if (mainCell != null) {
                        mainCell!!.setItemMode(0)
                        mainCell!!.setRightIcon(R.drawable.user_info_arrow_right)
                        mainCell!!.setTitleTxt(item?.name.toString())
                        // Unknown or null types give an empty grade label, so the subtitle starts
                        // with a space, e.g. " 12个孩子".
                        val classType = when(item?.type) {
                            KindergartenClassType.NURSERY ->"托班"
                            KindergartenClassType.JUNIOR -> "小班"
                            KindergartenClassType.MIDDLE -> "中班"
                            KindergartenClassType.SENIOR -> "大班"
                            else -> ""
                        }
                        mainCell!!.setSubTitleTxt("$classType ${item?.studentCount}个孩子")

                    }
                }
            }
            // this is the fragment here; the row listener uses it to reach the activity for
            // KtWebAct.
            adapter.setOnItemClickListener(ClassItemClickListener(dialog,this,list))
            mainList.setAdapter(adapter)
        }
    
    // The sheet is shown whether or not the RecyclerView was found.
    dialog.show()

}


    override fun onFragmentShown() {
        // Replays the requested mode; show forces organ users back into kindergarten mode anyway.
        this.show(pendingShowFlag)
    }
    
    /**
     * 执行面板关闭动画并触发回调
     *
     * 通过 dismissing 标记防止重复执行
     */
    fun dismissPanel() {
        // 已经在关闭中则直接返回
        if (dismissing) return
        dismissing = true

        // 启动关闭动画
        root?.startAnimation(fadeOutAnim)
        close?.startAnimation(AnimationHelper.combineAnimations(rotateOutAnim, fadeOutAnim))

        // 监听动画结束事件，动画结束后隐藏视图并调用回调
        fadeOutAnim.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                // 清理动画并隐藏视图
                root?.clearAnimation()
                ViewUtils.hideView(root)

                // 触发回调
                dismissCallback?.invoke()
            }
        })
        
        // 执行按钮动画
        var offsetCommon = if (!isDraftEmpty && isKindergartenMode()) altStartOffset else startOffset
        // Offsets mirror show: the shared offset is 145 dp when the extra draft button is visible
        // in kindergarten mode and 100 dp otherwise, so each button starts where the opening slide
        // left it.
        if (!isDraftEmpty && isKindergartenMode()) {
            // 幼儿园模式且草稿箱不为空时，草稿箱按钮单独执行动画
            animateViews(img_draft_real, 300, 0, arrayOf(draftOffset, ZERO_OFFSET, -farOffset), true)
        }
        // The delays run 240, 180, 120 and 60 ms from snapshot to draft, the reverse of show. With
        // reverse set, the values 100, 60, 0 and -120 dp become translationY -100, -60, 0 and +120
        // dp, ending 120 dp below the layout position.
        animateViews(img_snapshot, 300, 240, arrayOf(offsetCommon, midOffset, ZERO_OFFSET, -farOffset), true)
        animateViews(img_media, 300, 180, arrayOf(offsetCommon, midOffset, ZERO_OFFSET, -farOffset), true)
        animateViews(img_article, 300, 120, arrayOf(offsetCommon, midOffset, ZERO_OFFSET, -farOffset), true)
        animateViews(img_draft, 300, 60, arrayOf(offsetCommon, midOffset, ZERO_OFFSET, -farOffset), true)
    }

    /**
     * Converts the dp offsets to pixels and collects them into one list, which
     * SlideAnimationAction turns into a single animator. Observable.from over an array emits
     * synchronously here, so the animator starts during this call.
     */
    private fun  animateViews(view: View?,duration:Long,startDelay:Long,translationYOffsets:Array<Float>,reverse:Boolean) {

        Observable.from(translationYOffsets)
                .map(FloatToDpFunc)
                .toList()
                .subscribe(SlideAnimationAction(duration,reverse,view,startDelay))
    }
    
    /**
     * 更新布局以适应当前模式
     */
    fun updateLayoutForMode() {
        // Skips layout when the host activity is missing, finishing or destroyed.
        if (mContext == null || mContext.isFinishing || mContext.isDestroyed) {
            return
        }
        
        //设置是否需要计算草稿箱的显示
        isDraftEmpty= isDraftTableEmpty()
        // In kindergarten mode img_draft is relabelled as the WeChat article entry, the record and
        // medal cards are hidden, and img_draft_real shows drafts only when some exist.
        if (isKindergartenMode()) {
            // 幼儿园模式布局
            ViewUtils.showView(img_draft)
            ViewUtils.setText("微信文章", img_draft)
            img_draft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_public_web, 0, 0)

            ViewUtils.hideViews(publish_record,publish_medal)

            // 处理草稿箱按钮显示
            if (!isDraftEmpty) {
                ViewUtils.showView(img_draft_real)
                ViewUtils.setText("草稿箱", img_draft_real)
                img_draft_real.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_public_draft, 0, 0)
            } else {
                ViewUtils.hideView(img_draft_real)
            }

        } else {
            // 普通模式布局

            // 设置小成长样式
            if (isMiniGrowBoxVisible) {
                // Two cards sit side by side with three 20 dp gaps. For a 1080 px screen where
                // dp2px(20f) is 60, width is (1080 - 180) / 2 = 450, and height is 450 * 65 / 157
                // = 186 after truncation.
                val width: Int = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20f) * 3) / 2
                //反算本身的高度
                val height: Int = (width * 65f / 157f).toInt()

                val recordParm = publish_record.layoutParams
                val medalParm = publish_medal.layoutParams

                recordParm.width = width
                recordParm.height = height

                medalParm.width = width
                medalParm.height = height

                publish_record.layoutParams = recordParm
                publish_medal.layoutParams = medalParm

                ViewUtils.showViews(publish_record,publish_medal)
            }else{
                ViewUtils.hideViews(publish_record,publish_medal)
            }


            // 草稿箱按钮
            if (!isDraftEmpty) {
                ViewUtils.showView(img_draft)
                ViewUtils.setText("草稿箱", img_draft)
                img_draft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_public_draft, 0, 0)
            } else {
                // In normal mode there is no draft button at all while the draft table is empty.
                ViewUtils.hideView(img_draft)
            }
        }
    }
    
    /**
     * 显示面板动画
     * @param kindergartenMode 是否为幼儿园模式
     */
    fun show(kindergartenMode: Boolean = false) {
        // The raw argument is kept for onFragmentShown, before the organ override below.
        this.pendingShowFlag = kindergartenMode
        this.kindergartenMode = kindergartenMode

        //只要是品牌方,幼儿园类型就为true
        if (isOrgan) {
            this.kindergartenMode = true
        }

        // Re-arms dismissPanel, which stays blocked after a previous close.
        dismissing = false
        ViewUtils.showView(root)
        root?.startAnimation(fadeInAnim)
        close?.startAnimation(AnimationHelper.combineAnimations(rotateInAnim, fadeInAnim))

        // 根据模式更新布局
        setupViews()

        // 执行开场动画
        var offsetCommon = if (!isDraftEmpty && isKindergartenMode()) altStartOffset else startOffset
        // setupViews just refreshed isDraftEmpty, so these offsets match the buttons now visible.
        if (!isDraftEmpty && isKindergartenMode()) {
            // 幼儿园模式且草稿箱不为空时，草稿箱按钮单独执行动画
            animateViews(img_draft_real, 500, 240, arrayOf(farOffset, ZERO_OFFSET, -draftOffset), false)
        }
        // Each button passes 120 dp below, 0 and 60 dp below, then ends 100 or 145 dp above its
        // layout position. Delays of 0 to 180 ms stagger them, and the extra draft button, when
        // shown, starts last at 240 ms and settles 30 dp up.
        animateViews(img_snapshot, 500, 0, arrayOf(farOffset, ZERO_OFFSET, midOffset, -offsetCommon), false)
        animateViews(img_media, 500, 60, arrayOf(farOffset, ZERO_OFFSET, midOffset, -offsetCommon), false)
        animateViews(img_article, 500, 120, arrayOf(farOffset, ZERO_OFFSET, midOffset, -offsetCommon), false)
        animateViews(img_draft, 500, 180, arrayOf(farOffset,ZERO_OFFSET,midOffset,-offsetCommon), false)
    }

    /**
     * Offsets are in dp; animateViews converts them with dp2px.
     */
    companion object {
        // 动画常量
        private val ZERO_OFFSET = 0f
        private val startOffset = 100f
        private val altStartOffset = 145f
        private val farOffset = 120f
        private val midOffset = 60f
        private val draftOffset = 30f

        /**
         * 判断是否有小成长权限
         */
        val isMiniGrowBoxVisible: Boolean
            get() = UserSession.isLoggedIn() && UserSession.getUserVo().isShowMiniGrowBox

        /**
         * 判断是否有品牌方机构权限
         */
        val isOrgan: Boolean
            get() = UserSession.isAuthedUser()
    }


}
