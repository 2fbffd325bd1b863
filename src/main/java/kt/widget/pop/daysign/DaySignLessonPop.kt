/*
 * A popup card shows the user's daily study sign-in for one lesson and lets them save a screenshot
 * of it and share that image through WxUtils. onInitViews looks up every view and binds the save
 * button, so showSignData may only run after it, because all view fields are lateinit. bindLesson
 * turns a course and a lesson into a SignData and passes it to showSignData. showSignData fills
 * the texts, picks the background for the card type and records that type in dayIndex. The save
 * button reads dayIndex together with the cached qrBitmap.
 */
package kt.widget.pop.daysign

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.draft2.WxUtils
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ImageHelper
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.pop.kgmembermanager.SaveCallback

open class DaySignLessonPop(val hostActivity: BaseActivity) : BasicFunctionPopWindow(hostActivity) {

    private lateinit var rootView: View
    private lateinit var imgBg: ImageView
    private lateinit var title: TextView
    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var subTitle: TextView
    private lateinit var content: TextView
    private lateinit var layoutPunch: View
    private lateinit var txtPrefix: TextView
    private lateinit var currentLesson: TextView
    private lateinit var totalLesson: TextView
    private lateinit var scanGroup: View
    private lateinit var imgQrCode: ImageView

    private lateinit var saveBtn: View

    /**
     * Holds the QR image for TYPE_FIRST_ONE cards. Once it is set, later showSignData calls
     * display it as it is and do not generate a new code.
     */
    var qrBitmap: Bitmap? = null

    /**
     * The subtitle comes from the schedule name for TYPE_FIRST_ONE and from the course title
     * otherwise. A null schedule gives 0 for both counts. The total is the size of the lesson
     * list, so 3 punches over 10 lessons gives currentIndex 3 and totalCount 10.
     */
    fun bindLesson(type: Int, mainSchedule: CourseVo?, lessonVo: CourseLessonVo?, clickEnter: Boolean = false, isHwEnter: Boolean = false) {
        val dskd = SignData()
        dskd.courseLessonId = lessonVo?.getScheduleId()
        dskd.content = lessonVo?.getTitle()
        dskd.subTitle = if (type == TYPE_FIRST_ONE) mainSchedule?.getScheduleName() else mainSchedule?.getTitle()
        dskd.currentIndex = mainSchedule?.myPunchCount ?: 0
        dskd.totalCount = mainSchedule?.lessonVos?.size ?: 0
        dskd.clickEnter = clickEnter
        dskd.isHwEnter = isHwEnter
        dskd.dailyMemoBackground = mainSchedule?.dailyMemoBackground
        showSignData(type, dskd)
    }

    fun showSignData(type: Int, data: SignData?) {
        // Records the type for the save button's QR check.
        dayIndex = type
        ViewUtils.setText("我完成了今日学习", title)
        ImageLoader.loadSizedCircleAvatar(context, UserSession.getUserVo().getAvatar(),
                ConvertUtils.dp2px(48f), ConvertUtils.dp2px(48f), avatar)
        ViewUtils.setText(UserSession.getUserVo().getUserName(), name)
        ViewUtils.setText(data?.content, content)

        // The three texts read as prefix, current, total. With the numbers above, a clickEnter
        // card shows "已完成3/10课", and any other card shows "第3/10课打卡".
        if (data != null && data.clickEnter) {
            ViewUtils.setText("已完成", txtPrefix)
            ViewUtils.setText("/" + data.totalCount + "课", totalLesson)
        } else {
            ViewUtils.setText("第", txtPrefix)
            ViewUtils.setText("/" + data?.totalCount + "课打卡", totalLesson)
        }
        ViewUtils.setText("" + data?.currentIndex, currentLesson)
        // A card opened from homework hides the whole progress row.
        if (data != null && data.isHwEnter) {
            ViewUtils.hideView(layoutPunch)
        } else {
            ViewUtils.showView(layoutPunch)
        }
        ViewUtils.setText(data?.subTitle, subTitle)
        // Only the two type constants change the background and the scan group. Any other type
        // keeps whatever the previous call set.
        if (type == TYPE_FIRST_ONE) {
            ViewUtils.setImageResource(imgBg, R.drawable.ic_daysign_lesson_require)
            imgBg.setMinimumHeight(ConvertUtils.dp2px(430f))
            ViewUtils.showView(scanGroup)
            if (qrBitmap != null) {
                imgQrCode.setImageBitmap(qrBitmap)
            } else {
                // Encodes the lesson URL for courseLessonId at 53dp. onStart shows a placeholder
                // icon until onBitmapReady stores the bitmap in qrBitmap and displays it. A
                // failure only shows a toast and leaves qrBitmap null, so the next show tries
                // again.
                ImageHelper.generateQrCode(context, ReactUrls.getCourseLessonUrl(data?.courseLessonId), ConvertUtils.dp2px(53f),
                        object : SaveCallback {
                            override fun onStart() {
                                imgQrCode.setImageResource(R.drawable.icon)
                            }

                            override fun onBitmapReady(bitmap: Bitmap?) {
                                qrBitmap = bitmap
                                imgQrCode.setImageBitmap(bitmap)
                            }

                            override fun onComplete() {

                            }

                            override fun onSaved(path: String?) {

                            }

                            override fun onError() {
                                ToastUtil.safeToast("二维码生成失败")
                            }
                        }, false)
            }
        } else if (type == TYPE_SECOND_ORDER) {
            ViewUtils.setImageResource(imgBg, R.drawable.ic_daysign_lesson_require2)
            imgBg.setMinimumHeight(ConvertUtils.dp2px(390f))
            ViewUtils.hideView(scanGroup)
        }
    }

    override fun getLayoutId(): Int = R.layout.pop_day_sign_lesson_require

    override fun shouldSetBackground(): Boolean = false

    /**
     * findViews has to come first, because registering the listener reads saveBtn.
     */
    protected override fun onInitViews() {
        super.onInitViews()
        findViews()
        bindSaveButton()
    }

    private fun findViews() {
        rootView = findView(R.id.view_root)
        imgBg = findView(R.id.img_bg_daysign) as ImageView
        title = findView(R.id.txt_daysign_title) as TextView
        avatar = findView(R.id.img_avatar) as ImageView
        name = findView(R.id.txt_name) as TextView
        subTitle = findView(R.id.txt_daysign_subtitle) as TextView
        content = findView(R.id.txt_daysign_content) as TextView
        layoutPunch = findView(R.id.layout_punch)
        txtPrefix = findView(R.id.txt_first) as TextView
        currentLesson = findView(R.id.txt_second) as TextView
        totalLesson = findView(R.id.txt_third) as TextView
        scanGroup = findView(R.id.vg_scan)
        imgQrCode = findView(R.id.img_scan) as ImageView
        saveBtn = findView(R.id.btn_daysign_save)
    }

    private fun bindSaveButton() {
        ViewClickUtil.setOnDebouncedClickListener(saveBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The toast only warns. The screenshot still goes ahead and may capture the
                // placeholder icon instead of the code.
                if (dayIndex == TYPE_FIRST_ONE && qrBitmap == null) {
                    ToastUtil.safeToast("二维码生成中...")
                }
                // Captures rootView, so the whole card goes into the image. The loading dialog
                // closes on complete, on saved and on error. The saved file path is then shared.
                ImageHelper.saveScreenshot(context, rootView, object : SaveCallback {
                    override fun onStart() {
                        hostActivity.showLoading("截图生成中,请稍后...")
                    }

                    override fun onBitmapReady(bitmap: Bitmap?) {

                    }

                    override fun onComplete() {
                        hostActivity.hideLoading()
                    }

                    override fun onSaved(path: String?) {
                        hostActivity.hideLoading()
                        WxUtils.shareImageFile(context, path, 1)
                    }

                    override fun onError() {
                        hostActivity.hideLoading()
                    }
                })
            }
        })

    }

    companion object CONSTANTS {
        val TYPE_FIRST_ONE = 0
        var TYPE_SECOND_ORDER = 1
            private set

        /** The same types under the names the sign pops use. */
        val TYPE_FIRST get() = TYPE_FIRST_ONE
        val TYPE_SECOND get() = TYPE_SECOND_ORDER

        /**
         * Both flags are false, so signType and scheduleSignType return TYPE_SECOND_ORDER, and
         * isCheckDisabled and isForceShow return false.
         */
        val showQrCode = false
        val allowSkip = false

        /** The sign card type: with the QR code (TYPE_FIRST_ONE) when showQrCode, else TYPE_SECOND_ORDER. */
        fun signType() = if (showQrCode) TYPE_FIRST_ONE else TYPE_SECOND_ORDER
        fun scheduleSignType() = signType()

        /** Whether the sign pops show without waiting for full progress. */
        fun isCheckDisabled() = allowSkip
        fun isForceShow() = allowSkip
    }

    /**
     * Starts at 0, the value of TYPE_FIRST_ONE. Before any showSignData call, the save button
     * therefore checks qrBitmap as it does for a QR card.
     */
    private var dayIndex: Int = 0


    /**
     * courseLessonId defaults to 0L, but bindLesson replaces it with the lesson's schedule id,
     * which may be null.
     */
    data class SignData(
            var courseLessonId: Long? = 0L,
            var content: String? = null,
            var subTitle: String? = null,
            var currentIndex: Int = 0,
            var totalCount: Int = 0,
            var dailyMemoBackground: String? = null,
            var clickEnter: Boolean = false,
            var isHwEnter: Boolean = false
    )
}
