/*
 * Renders a course lesson page as a multi-type list: a video or cover header, section title bars,
 * resource files, extra-reading links, an HTML topics block and a PPT image pager. convert sends
 * each row to a bind method by view type, and those methods read lesson-wide data from lessonVo,
 * so lessonVo must be set before rows bind. The header drives a video player that can resume from
 * a saved position or take over from the floating audio player. The PPT pager can switch into a
 * fullscreen overlay on the activity's decor view, and pptIndex carries the current page between
 * the two pagers. Fullscreen and small-file sharing cast mContext to Activity and LoadingCallback.
 */
package kt.beldario.activity.memberids.adapter

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.track.TrackEvents
import app.certificate.RecordHelper
import app.draft2.ShareTags
import app.draft2.WxUtils
import app.image.ImageLoader
import app.longimage.Logger
import evlatra.ZipPreViewAct
import cn.custommedia.JZMediaExo
import cn.jzvdlocal.CutoutUtils
import cn.jzvdlocal.JZUtils
import cn.jzvdlocal.Jzvd
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.FileVo
import com.velbemex.client.entity.URLVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.loadmore.LoadingCallback
import kt.bean.kgids.KiTitleVo
import kt.floatcallback.AudioFloatHelper
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.KtMemberCourseNeoTopicAct
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.RoundImageView
import kt.widget.video.MyRecordJzvdStd
import kt.widget.web.AutoMeasureWebView
import org.jetbrains.anko.backgroundResource
import java.util.LinkedList

/**
 * Items supply only the view type and per-row data (KiTitleVo, FileVo, URLVo), while the header,
 * PPT and topics rows all draw on the single lessonVo.
 */
class KtMemberCourseNeoAdapter<T : MultiItemEntity>(list: List<T>?) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {

    var pptPager: ViewPager? = null
        private set
    /**
     * Inflated on the first fullscreen entry and kept afterwards, so each later entry reuses the
     * same view and only re-adds it to the decor view.
     */
    var pptView: View? = null //全屏
        private set
    /**
     * Shared page position: the page listeners of both pagers write it, and setupPptPager and
     * initFullscreenPpt restore it, so switching modes keeps the same slide.
     */
    var pptIndex = 0
    /**
     * Set from the size of lessonVo.fileVos in bindPpt and stays 0 until then; the right arrow and
     * the "x/N" labels depend on it.
     */
    private var pptCount = 0
    var lessonVo: CourseLessonVo? = null
    /**
     * The player from the most recent header bind; playVideoAt and syncVideoWithAudio act only on
     * this instance.
     */
    private var videoView: MyRecordJzvdStd? = null
    private val videoListener: RecordHelper? = null
    /**
     * 是否需要自动播放
     */
    private var autoPlayPending = true
    /**
     * Arguments are the row's view type, the clicked view, the adapter position and lessonVo.
     */
    var itemClickCallback: ((Int, View, Int, Any?) -> Unit)? = null

    /**
     * Members here are shared by every instance of the adapter, not held per list.
     */
    companion object {
        /**
         * 1横屏
         * 0竖屏
         * -1初始值
         */
        var fullscreenMode = -1
            /**
             * enterFullscreenPpt sets it to 1 and exitFullscreenPpt sets it to 0. Toggles only
             * test for 1, so the initial -1 behaves like portrait.
             */
            private set
        const val TYPE_HEADER = 0//视频,封面,标题,课程名
        const val TYPE_RESOURCE = 1//配套资源文件
        const val TYPE_EXTRA_READS = 2//链接
        const val TYPE_WEBVIEW = 3//富文本
        const val TYPE_PPT = 4//ppt
        const val TYPE_KNOWLEDGE = 5 //知识点
        /**
         * Callers must pass non-null HTML, because the !! throws before loadData runs.
         */
        fun loadTopics(webView: AutoMeasureWebView, str: String?) {
            webView.loadData(str!!, "text/html;charset=UTF-8", "utf-8")
        }
        /**
         * Shared list that is emptied whenever any instance detaches from its RecyclerView.
         */
        val cachedViewGroups: LinkedList<ViewGroup> = LinkedList()
    }

    /**
     * The title bar type is whatever KtMemberIdsPageAdapter.titleBarCode() returns. It must differ
     * from 0 to 4, or convert would send those rows to the earlier branch.
     */
    init {
        addItemType(TYPE_HEADER, R.layout.item_member_courseneo_header)
        addItemType(KtMemberIdsPageAdapter.titleBarCode(), R.layout.item_memberids_normal_titlebar_topgraybar_leftrect)
        addItemType(TYPE_RESOURCE, R.layout.item_member_courseneo_resource)
        addItemType(TYPE_EXTRA_READS, R.layout.item_member_clock_extra_reads)
        addItemType(TYPE_WEBVIEW, R.layout.item_member_courseneo_automeasure_webview)
        addItemType(TYPE_PPT, R.layout.item_member_courseneo_ppt)
    }

    /**
     * A null holder is skipped. A view type with no branch here binds nothing and keeps whatever
     * the inflated layout shows.
     */
    override fun convert(holder: BaseViewHolder?, item: T) {
        if (holder == null) return
        when (holder.itemViewType) {
            TYPE_HEADER -> bindLesson(holder, item)
            KtMemberIdsPageAdapter.titleBarCode() -> bindTitleBar(holder, item)
            TYPE_RESOURCE -> bindFile(holder, item)
            TYPE_EXTRA_READS -> bindExtraRead(holder, item)
            TYPE_WEBVIEW -> bindWebView(holder, item)
            TYPE_PPT -> bindPpt(holder, item)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        cachedViewGroups.clear()
    }

    /**
     * The full video URL built in bindLesson. syncVideoWithAudio does nothing while it is empty,
     * which holds until a video lesson with a mainItem has been bound.
     */
    private var hashName: String? = null
    /**
     * The inline pager's page listener writes its "本课PPT x/N" label here.
     */
    private var pptTitleView: TextView? = null
    /**
     * The pager inside pptView, kept so initFullscreenPpt can restore pptIndex after wiring it.
     */
    private var fullscreenPager: ViewPager? = null

    /**
     * 从指定位置开始播放视频
     */
    private fun playVideoAt(shootSessionTime: Long) {
        videoView?.run {
            pendingSeekAction = {
                videoView?.pendingSeekAction = null
                videoView?.mediaInterface?.seekTo(shootSessionTime)
            }
        }
        videoView?.startVideo()
    }


    /**
     * 同步音乐进度
     */
    fun syncVideoWithAudio(seekPosition: Long) {
        if (videoView != null && !com.blankj.utilcode.util.StringUtils.isEmpty(hashName))
            if (AudioFloatHelper.instance.isCurrentMedia(lessonVo?.getId()?.toString())) {
                if (AudioFloatHelper.instance.isPlaying()) {
                    AudioFloatHelper.instance.togglePlayback(3)
                    playVideoAt(seekPosition)
                }
            }
    }

    /**
     * Header row: video lessons show the player, and other lesson types show the cover image with
     * a clickable caption. Both paths then fill title, check-in status, course name and the
     * practice-camp link.
     */
    fun bindLesson(helper: BaseViewHolder, item: T) {
        val imgThumbnail = helper.getView<ImageView>(R.id.img_thumbnail)
        val txtHeaderThumbnail = helper.getView<TextView>(R.id.txt_header)
        val layoutHeaderVideo = helper.getView<View>(R.id.layout_header_video)
        videoView = helper.getView<MyRecordJzvdStd>(R.id.mjz)
        val realWidth = ScreenUtil.getRealScreenWidth()
        // Height derived from the real screen width, e.g. a width of 1080 gives 607.68, which
        // becomes 607 when passed as the load size.
        val vh = realWidth * 0.56266665F
        if (CourseLessonType.VIDEO == lessonVo?.lessonType) {
            layoutHeaderVideo.visibility = View.VISIBLE
            imgThumbnail.visibility = View.GONE
            txtHeaderThumbnail.visibility = View.GONE
            if (lessonVo?.mainItem != null) {
                // The poster is loaded under a key made of "COVER" and the hash name, while
                // playback uses the host-built URL from the next line.
                ImageLoader.loadSizedCenter(mContext, "COVER${lessonVo?.mainItem?.hashName}", realWidth, vh.toInt(), videoView?.posterImageView)
                hashName = AppUtils.buildImageUrl(lessonVo?.mainItem?.hashName)
                Logger.debug("hashName: $hashName")

                if (autoPlayPending) {
                    // setUp is skipped while the player is playing or paused, so rebinding does
                    // not reset playback already in progress.
                    if (videoView?.state != Jzvd.STATE_PLAYING)
                        if (videoView?.state != Jzvd.STATE_PAUSE) {
                            videoView?.setUp(hashName, "", 0, JZMediaExo::class.java)
                            videoView?.recordHelper = videoListener
                        }
                    autoPlayPending = !autoPlayPending
                    // A positive audio position means the floating audio player takes priority.
                    // Otherwise the saved position stored for this lesson id ("" when null) is
                    // used, but only if it is above 0.
                    val position = AudioFloatHelper.instance.getSeekPosition()
                    if (position <= 0) {
                        val id = AppPreferences.getVideoShootValue(lessonVo?.id?.toString() ?: "")
                        if (id > 0)
                            playVideoAt(id)
                    } else {
                        syncVideoWithAudio(position)
                    }
                }
            }
        } else {
            layoutHeaderVideo.visibility = View.GONE
            imgThumbnail.visibility = View.VISIBLE
            txtHeaderThumbnail.visibility = View.VISIBLE
            ImageLoader.loadSizedCenter(mContext, lessonVo?.coverImg, realWidth, vh.toInt(), imgThumbnail)
            // Non-video lessons forward the caption tap to itemClickCallback with lessonVo,
            // debounced.
            ViewClickUtil.setOnDebouncedClickListener(txtHeaderThumbnail, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    itemClickCallback?.invoke(helper.itemViewType, txtHeaderThumbnail, helper.adapterPosition, lessonVo)
                }
            })
        }
        helper.setText(R.id.header_item_course_title, lessonVo?.title)

        //status
        val statusView = helper.getView<TextView>(R.id.txt_status)
        // A null percent counts as 0. Only at 100 or more does the status show the completed text
        // and forward taps. Otherwise the listener is removed so a recycled view drops the old
        // one.
        if ((lessonVo?.percent ?: 0f) >= 100f) {
            statusView?.text = "已打卡  点击查看日签"
            statusView?.setOnClickListener(View.OnClickListener {
                itemClickCallback?.invoke(helper.itemViewType, statusView, helper.adapterPosition, lessonVo)
            })
        } else { //未答

            statusView?.text = "未打卡  听完课即完成打卡"
            statusView?.setOnClickListener(null)
        }

        helper.setText(R.id.header_item_course_name, "${lessonVo?.courseName}")

        // Opens the training camp with mode 1 and the lesson's scheduleId. Nothing happens while
        // lessonVo is null.
        val praceCampView = helper.getView<View>(R.id.tv_practice_camp)
        ViewClickUtil.setOnDebouncedClickListener(praceCampView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (lessonVo != null) {
                    KtMemberTrainCampAct.start(mContext, 1, lessonVo!!.scheduleId)
                }
            }

        })
    }

    /**
     * Only KiTitleVo rows are drawn, and eventCode picks the section text and action. The divider
     * is hidden only when the bar is the first row.
     */
    fun bindTitleBar(helper: BaseViewHolder, item: T) {
        if (item is KiTitleVo) {
            if (helper.layoutPosition == 0) {
                ViewUtils.hide(helper.getView<View>(R.id.divider))
            } else {
                ViewUtils.show(helper.getView<View>(R.id.divider))
            }
            val view = helper.getView<View>(R.id.item_title_root)
            view.setBackgroundResource(R.color.white)
            // The cast requires the root's parent to supply MarginLayoutParams. Reassigning
            // layoutParams afterwards is what makes the new margins (16dp top, 12dp bottom only
            // for extra reads) take effect.
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = ConvertUtils.dp2px(16f)
            if (item.eventCode == TYPE_EXTRA_READS) {
                params.bottomMargin = ConvertUtils.dp2px(12f)
            } else {
                params.bottomMargin = 0
            }
            view.layoutParams = params
            val txtMore = helper.getView<TextView>(R.id.item_titlebar_more)
            // Branches that show txtMore also set its color, icon, text and listener. Branches
            // that hide it leave any earlier listener attached to a hidden view.
            when (item.eventCode) {
                TYPE_RESOURCE -> {
                    helper.setText(R.id.item_titlebar_title, "课程配套资源")
                    ViewUtils.show(txtMore)
                    ViewUtils.setTextColorRes(txtMore, R.color.text_gray)
                    txtMore.text = "资源下载帮助"
                    txtMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0)
                    ViewClickUtil.setOnDebouncedClickListener(txtMore, object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            val entity = KtWebEntity()
                            entity.url = "https://static.app.example/download_table_help/index.html"
                            entity.isShowRightButton = false
                            KtWebAct.start(mContext, entity)
                        }
                    })
                }
                TYPE_EXTRA_READS -> {
                    helper.setText(R.id.item_titlebar_title, "拓展阅读")
                    ViewUtils.hide(txtMore)
                }
                TYPE_WEBVIEW -> {
                    helper.setText(R.id.item_titlebar_title, "知识点提炼")
                    ViewUtils.show(txtMore)
                    ViewUtils.setTextColorRes(txtMore, R.color.common_gold)
                    txtMore.text = "查看文字稿"
                    txtMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_memberg_center_topic, 0, 0, 0)
                    ViewClickUtil.setOnDebouncedClickListener(txtMore, object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            KtMemberCourseNeoTopicAct.start(mContext, lessonVo?.manuscript, lessonVo?.title)
                        }
                    })
                }
                TYPE_KNOWLEDGE -> {
                    helper.setText(R.id.item_titlebar_title, "知识点提炼")
                    ViewUtils.hide(txtMore)
                }
                TYPE_PPT -> {
                    helper.setText(R.id.item_titlebar_title, "课程配套PPT")
                    ViewUtils.hide(txtMore)
                }
            }
            // Cleared on every bind so a recycled bar never keeps an earlier subtitle.
            helper.setText(R.id.item_titlebar_subtitle, "")
        }
    }

    /**
     * Only FileVo rows are drawn. The icon comes from the file name, and a tap shares the file by
     * size as described below.
     */
    fun bindFile(helper: BaseViewHolder, item: T) {
        when (item) {
            is FileVo -> {
                val imgLeft = helper.getView<ImageView>(R.id.img_resource)
                helper.setText(R.id.txt_resource, item.fileName)

                // Extensions are tested in order .pdf, .ppt, .doc, and a match counts anywhere in
                // the name, e.g. "notes.pptx" gets the PPT icon and "a.docx" matches ".doc".
                // Non-document names keep the default icon.
                var imgRes = R.drawable.unzip_neo_other

                if (ZipPreViewAct.isDocument(item.fileName) || item.fileType == FileType.DOC) {
                    imgRes = when {
                        item.fileName.contains(".pdf") -> R.drawable.unzip_neo_pdf
                        item.fileName.contains(".ppt") -> R.drawable.unzip_neo_ppt
                        item.fileName.contains(".doc") -> R.drawable.unzip_neo_word
                        item.fileName.contains(".docx") -> R.drawable.unzip_neo_word
                        else -> R.drawable.unzip_neo_other
                    }
                }
                ImageLoader.loadResIdPlain(mContext, imgRes, imgLeft)
                ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        // The download path is the image host joined to the file's hashName. The
                        // click is logged with the file name before sharing starts.
                        val path = "${AppUtils.getImageHost()}/${item.hashName}"
                        AnalyticsUtils.trackEventWithParams(TrackEvents.AppConfig.resourceFileClickEvent(), TrackEvents.AppConfig.params("title", item.fileName))
                        // Files below WxUtils.maxShareFileSize are downloaded and shared. Larger
                        // ones pass only the URL to shareLargeFile. The cast requires the host
                        // context to implement LoadingCallback, or a ClassCastException is thrown
                        // on click.
                        if (item.fileSize.toFloat() < WxUtils.maxShareFileSize()) {
                            MiniProgramShare.downloadAndShareFile(mContext, path, item.fileName, mContext as LoadingCallback)
                        } else {
                            WxUtils.shareLargeFile(path)
                        }
                    }

                })
            }
        }
    }

    /**
     * Uses a plain, not debounced, click listener that opens KtWebAct with the link's url and
     * title.
     */
    fun bindExtraRead(helper: BaseViewHolder, item: T) {
        if (item is URLVo) {
            val txtExtraReads = helper.getView<TextView>(R.id.mTxtExtraReads)
            txtExtraReads.text = item.title
            txtExtraReads.setOnClickListener {
                AnalyticsUtils.trackEventWithParams(TrackEvents.AppConfig.extraReadClickEvent(), TrackEvents.AppConfig.params("title", item.url))
                val entity = KtWebEntity()
                entity.url = item.url
                entity.title = item.title
                KtWebAct.start(mContext, entity)
            }
        }
    }

    /**
     * The pager and title view go into fields so later arrow, page and exit handlers can reach
     * them. Every bind resets pptIndex to 0, and nothing is wired when fileVos is null or empty.
     */
    fun bindPpt(helper: BaseViewHolder, item: T) {
        pptPager = helper.getView(R.id.viewpager_ppt)
        pptTitleView = helper.getView(R.id.txt_ppt_title)
        if (ViewFormatUtils.isCollectionNotEmpty(lessonVo?.fileVos)) {
            pptCount = lessonVo?.fileVos?.size ?: 0
            pptIndex = 0
            ViewUtils.setText("本课PPT ${pptIndex + 1}/$pptCount", helper.getView(R.id.txt_ppt_title))
            ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.img_arrow_left), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Decrement then clamp: at index 0 the value goes to -1 and back to 0, so the
                    // label stays "1/N".
                    pptIndex--
                    if (pptIndex <= 0) pptIndex = 0
                    ViewUtils.setText("本课PPT ${pptIndex + 1}/$pptCount", helper.getView(R.id.txt_ppt_title))
                    pptPager?.currentItem = pptIndex
                }
            })
            ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.img_arrow_right), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Clamp at the last page: with 5 slides, index 4 goes to 5 and back to 4.
                    pptIndex++
                    if (pptIndex >= pptCount) pptIndex = pptCount - 1
                    ViewUtils.setText("本课PPT ${pptIndex + 1}/$pptCount", helper.getView(R.id.txt_ppt_title))
                    pptPager?.currentItem = pptIndex
                }
            })
            // Uses the shared fullscreenMode, so the magnify button and page taps toggle the same
            // state.
            ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.img_magnify), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    if (fullscreenMode == 1) {
                        exitFullscreenPpt(pptPager)
                    } else {
                        enterFullscreenPpt(pptPager)
                    }
                }
            })
            // Runs after pptCount and pptIndex are set, so the new adapter and starting page use
            // those values.
            setupPptPager(pptPager)
        }


    }

    /**
     * The topics HTML is reloaded on every bind, and lessonVo.topics must be non-null as
     * loadTopics requires.
     */
    fun bindWebView(helper: BaseViewHolder, item: T) {
        val webView = helper.getView<AutoMeasureWebView>(R.id.webView)
        loadTopics(webView, lessonVo?.topics)
    }

    // 全屏 PPT 图片的宽高
    fun getVideoSize(): kotlin.Pair<Int, Int> {
        val realScreenWidth = ScreenUtil.getRealScreenWidth()
        val heightInPixels = (realScreenWidth * 1.0F * 16 / 9).toInt()
        return Pair(heightInPixels, realScreenWidth)
    }

    // 退出全屏模式
    fun exitFullscreenPpt(pager: ViewPager? = pptPager) {
        if (pager == null) return
        val decorView = (mContext as Activity).window.decorView
        val viewGroup = decorView as ViewGroup
        // 移除 ppt 视图
        pptView?.let {
            viewGroup.removeView(it)
        }
        setupPptPager(pager)
        fullscreenMode = 0
        JZUtils.showStatusBar(mContext)
        JZUtils.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        JZUtils.showSystemUI(mContext)
        if (mContext is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutUtils.hasCutout(mContext as Activity)
            CutoutUtils.setCutoutMode(mContext as Activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT)
        }
    }

    // 进入全屏模式
    fun enterFullscreenPpt(pager: ViewPager?) {
        if (pager == null) return
        val window = (mContext as Activity).window
        val decorView = window.decorView
        val viewGroup = decorView as ViewGroup
        // 创建水平 ppt 视图
        if (pptView == null)
            pptView = LayoutInflater.from(mContext).inflate(R.layout.item_member_courseneo_ppt_horizental, viewGroup, false)
        // 初始化水平 ppt 视图
        initFullscreenPpt()
        // 添加到根布局并设置全屏
        viewGroup.addView(pptView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        fullscreenMode = 1
        JZUtils.hideStatusBar(mContext)
        JZUtils.setRequestedOrientation(mContext, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        JZUtils.hideSystemUI(mContext)
        if (mContext is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            CutoutUtils.hasCutout(mContext as Activity)
            CutoutUtils.setCutoutMode(mContext as Activity, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        }
    }

    /**
     * setOnPageChangeListener replaces any earlier listener, and a fresh adapter replaces the old
     * one on every call. Tapping an inline page toggles fullscreen like the magnify button.
     */
    private fun setupPptPager(pager: ViewPager?) {
        pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pptIndex = position
                ViewUtils.setText("本课PPT ${pptIndex + 1}/$pptCount", pptTitleView)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        val pptSize = getPptSize()
        pager?.adapter = ImagePagerAdapter(mContext, lessonVo?.fileVos, pptSize.first, pptSize.second) {
            if (fullscreenMode == 1) {
                exitFullscreenPpt(pager)
            } else {
                enterFullscreenPpt(pager)
            }
        }
        pager?.currentItem = pptIndex
    }

    /**
     * Unlike getVideoSize, the base is a fixed 200dp converted to pixels, not the screen width, so
     * inline pages load at one size on any display.
     */
    fun getPptSize(): kotlin.Pair<Int, Int> {
        // Also returns (height, width) at 16:9. If ConvertUtils.dp2px(200f) yields 600, the pair is (1066,
        // 600), since toInt truncates 1066.67.
        val realScreenWidth = ConvertUtils.dp2px(200f)
        val heightInPixels = (realScreenWidth * 1.0F * 16 / 9).toInt()
        return Pair(heightInPixels, realScreenWidth)
    }

    /**
     * Runs on every fullscreen entry, so listener and adapter are rebuilt each time. Taps here
     * only show or hide the layout_back mask, and leaving fullscreen goes through img_back.
     */
    fun initFullscreenPpt() {
        pptView?.let {
            fullscreenPager = it.findViewById(R.id.viewpager_ppt)
            val s = "${pptIndex + 1}/$pptCount"
            ViewUtils.setText(s, it.findViewById<TextView>(R.id.txt_ppt))
            fullscreenPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    pptIndex = position
                    val s = "${pptIndex + 1}/$pptCount"
                    ViewUtils.setText(s, pptView?.findViewById<TextView>(R.id.txt_ppt))
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            val p = getVideoSize()
            fullscreenPager?.adapter = ImagePagerAdapter(mContext, lessonVo?.fileVos, p.first, p.second) {
                val mask: View? = pptView?.findViewById<View>(R.id.layout_back)
                // GONE becomes VISIBLE, and any other state, including INVISIBLE, becomes GONE.
                if (mask != null && mask.visibility == View.GONE) {
                    mask.visibility = View.VISIBLE
                } else {
                    mask?.visibility = View.GONE
                }
            }
            // 关闭按钮点击事件
            pptView?.findViewById<View>(R.id.img_back)?.setOnClickListener {
                exitFullscreenPpt()
            }

        }
        // Runs outside the let, so when pptView is null it applies to whatever pager was found
        // before, if any.
        fullscreenPager?.currentItem = pptIndex

    }

    /**
     * Builds each page in code: a centered rounded image inside a black rounded container, with
     * the whole page forwarding taps to onTapCallback.
     */
    class ImagePagerAdapter(private val context: Context, private val files: List<FileVo>?, private val width: Int, private val height: Int, val onTapCallback: (() -> Unit)?) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (obj is ImageView) {
                ImageLoader.clearImage(context, obj)
            }
            container.removeView(obj as View)
        }

        /**
         * Pages are matched by identity with the layout that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * A null file list yields zero pages.
         */
        override fun getCount(): Int {
            return files?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val vo = files?.get(position)
            // Orders the two sizes regardless of argument order, e.g. (1080, 1920) or (1920, 1080)
            // both give long 1920 and short 1080.
            val longSide = if (width > height) width else height
            val shortSide = if (width > height) height else width
            Logger.debug("w: $width h:$height")
            val layout = LinearLayout(context)
            layout.backgroundResource = R.drawable.rect_bg_black_corner6dp_all
            layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layout.gravity = Gravity.CENTER

            val imageView = RoundImageView(context)
            imageView.setBorderRadius(6)
            imageView.setType(1)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The app icon stays visible until the loader replaces it with the slide image.
            imageView.setImageResource(R.drawable.icon)
            // A null file falls back to an empty hash name.
            val hashUrl = ShareTags.helper.buildImageUrl(vo?.hashName ?: "", 0, 0, true, null)
            ImageLoader.loadSizedCircleRounded(context, hashUrl, imageView, longSide, shortSide)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_VERTICAL
            imageView.layoutParams = params
            layout.addView(imageView)

            // The listener sits on the whole container, so taps on the black margins count as well
            // as taps on the image.
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onTapCallback?.invoke()
                }
            })
            // The returned layout is also the key object that isViewFromObject and destroyItem
            // receive.
            container.addView(layout)
            return layout
        }

    }
}
