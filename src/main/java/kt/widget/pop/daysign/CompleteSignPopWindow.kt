/*
 * Builds a popup card showing the current user's avatar, name, today's date and three course
 * counts, plus either a QR code or a congratulation line. The two loaders fetch counts through
 * CertHelper, by schedule id or by course id, turn them into a SignData and pass it to
 * bindSignData. The method type chosen there decides the styling and is stored in signType, which
 * the save button's click later reads. The generated QR image is cached in qrBitmap and shared
 * between binding and saving. Saving takes a screenshot of the whole card and hands the file to
 * WxUtils for sharing.
 */
package kt.widget.pop.daysign

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft2.WxUtils
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ImageHelper
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLevel
import com.velbemex.client.entity.CourseScheduleCertDataVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import java.util.Date
import kt.api.helper.CertHelper
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.pop.kgmembermanager.SaveCallback

/**
 * Open so subclasses can reuse the card. Every view field is lateinit and is only usable after
 * onInitViews has run; touching one earlier throws UninitializedPropertyAccessException.
 */
open class CompleteSignPopWindow(val hostActivity: BaseActivity) : BasicFunctionPopWindow(hostActivity) {
    protected lateinit var rootView: View

    protected lateinit var imgBg: ImageView
    protected lateinit var avatar: ImageView
    protected lateinit var name: TextView
    protected lateinit var subTitle: TextView
    protected lateinit var signOrgan: TextView
    protected lateinit var vgScan: View
    protected lateinit var imgQrCode: ImageView
    protected lateinit var txtTime: TextView

    protected lateinit var saveBtn: TextView
    protected lateinit var infoLesson1: TextView
    protected lateinit var infoLesson2: TextView
    protected lateinit var infoLesson3: TextView
    protected lateinit var txtCongratulation: TextView
    /**
     * Set by the QR generation callback in bindSignData and read by the save click. Once it is
     * non-null, later TYPE_FIRST binds reuse it instead of generating a new code.
     */
    private var qrBitmap:Bitmap?=null;
    /**
     * Holds the method type from the last bindSignData call. It stays 0 until then, and the save
     * click compares it with TYPE_FIRST.
     */
    private var signType = 0
    /**
     * Views must be looked up before listeners are wired, because setListeners reads saveBtn and
     * rootView.
     */
    override fun onInitViews() {
        super.onInitViews()
        initViews10()
        setListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_complete_sign_lesson_require
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    /**
     * Assigns each lateinit view from the pop_complete_sign_lesson_require layout. Each field must
     * be set here before bindSignData or the click handler uses it.
     */
    private fun initViews10() {
        rootView = getView<View>(R.id.view_root)
        imgBg = getView<ImageView>(R.id.img_bg_daysign)
        avatar = getView<ImageView>(R.id.img_avatar)
        name = getView<TextView>(R.id.txt_name)
        subTitle = getView<TextView>(R.id.txt_daysign_subtitle)
        infoLesson1 = getView<TextView>(R.id.txt_info_lesson1)
        infoLesson2 = getView<TextView>(R.id.txt_info_lesson2)
        infoLesson3 = getView<TextView>(R.id.txt_info_lesson3)
        signOrgan = getView<TextView>(R.id.txt_sign_organ)
        txtTime = getView<TextView>(R.id.txt_sign_time)
        vgScan = getView<View>(R.id.vg_scan)
        imgQrCode = getView<ImageView>(R.id.img_scan)
        saveBtn = getView<TextView>(R.id.btn_daysign_save)
        txtCongratulation = getView<TextView>(R.id.txt_congratulation)
    }

    private fun setListeners() {
        // Debounced so rapid repeated taps do not each start a screenshot.
        ViewClickUtil.setOnDebouncedClickListener(saveBtn, object : ViewClickUtil.ClickAction{
            override fun perform() {

                // In TYPE_FIRST mode the QR code may still be generating. The toast only warns;
                // the screenshot below runs either way.
                if(signType==DaySignLessonPop.CONSTANTS.TYPE_FIRST && getQrBitmap()==null){
                    ToastUtil.safeToast("二维码生成中...")
                }
                // Captures rootView, the whole card. onStart shows the loading dialog, and
                // onSaved, onError and onComplete each hide it, so every outcome dismisses the
                // dialog.
                ImageHelper.saveScreenshot(mContext, rootView, object : SaveCallback {
                    override fun onBitmapReady(bitmap: Bitmap?) {

                    }

                    override fun onSaved(path: String?) {
                        hostActivity.hideLoading()
                        // Passes the saved file path to WxUtils, with 1 as the third argument.
                        WxUtils.shareImageFile(mContext, path, 1);
                    }

                    override fun onError() {
                        hostActivity.hideLoading()
                    }

                    override fun onStart() {
                        hostActivity.showLoading("截图生成中,请稍后...")
                    }

                    override fun onComplete() {
                        hostActivity.hideLoading()
                    }
                })

            }

        })
    }

    fun getQrBitmap(): Bitmap? {
        return qrBitmap
    }

    fun setQrBitmap(bitmap: Bitmap?){
        qrBitmap=bitmap;
    }

    fun showSignFromSchedule(methodType: Int, item: CourseVo?) {
        // Queries by item's scheduleId, or 0 when item is null. bindSignData runs only inside
        // onSuccess.
        CertHelper.loadScheduleCertData(item?.scheduleId ?: 0L,object : ErrorHandlingSubscriber<CourseScheduleCertDataVo>(){
            override fun onSuccess(courseScheduleCertDataVo: CourseScheduleCertDataVo?) {
                var vo=SignData();
                vo.courseLessonId = item?.scheduleId
                // A null response still binds, with zero for all four counts.
                vo.examSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getAnswerCount();
                vo.lessonSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getLessonCount();
                vo.timeSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getListenHour();
                vo.likeCount = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getAnswerLikeCount();
                vo.dailyMemoBackground = if(item==null) null else item!!.getDailyMemoBackground();
                // TYPE_FIRST shows the schedule name and any other type shows the course title.
                // courseLevel and title keep their defaults on this path.
                vo.subTitle = if(methodType==DaySignLessonPop.CONSTANTS.TYPE_FIRST) item?.scheduleName else item?.title;
                bindSignData(methodType,vo)
            }
        })

    }

    fun showSignFromCourse(methodType: Int, item: CourseVo?,title:String?) {
        // Queries by item.id instead and also builds a title line, which only the TYPE_SECOND
        // branch of bindSignData displays.
        CertHelper.loadCompulsoryCertData(item?.id ?: 0L,object : ErrorHandlingSubscriber<CourseScheduleCertDataVo>(){
            override fun onSuccess(courseScheduleCertDataVo: CourseScheduleCertDataVo?) {
               val vo=SignData();
                vo.examSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getAnswerCount();
                vo.lessonSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getLessonCount();
                vo.timeSize = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getListenHour();
                vo.likeCount = if(courseScheduleCertDataVo==null) 0 else courseScheduleCertDataVo.getAnswerLikeCount();
                vo.dailyMemoBackground = if(item==null) null else item!!.getDailyMemoBackground();
                // Wraps descs in title brackets; for example, descs "Art" gives 《Art》 followed by
                // the fixed suffix.
                vo.subTitle = "《"+item?.descs+"》课程";
                vo.title = "恭喜你完成幼师口袋"+item?.title;
                // Falls back to CourseLevel.L1 when the response or its level is null.
                vo.courseLevel = courseScheduleCertDataVo?.courseLevel ?: CourseLevel.L1
                bindSignData(methodType,vo)
            }
        })

    }

    /**
     * Also accepts a prebuilt SignData. methodType is stored first so that the save click sees the
     * mode of the card currently shown.
     */
    fun bindSignData(methodType: Int, signData: SignData?) {
        signType=methodType
        val userSession = UserSession.getUserVo()
        // The avatar is loaded as a circle 48dp on each side, converted to pixels for the screen's
        // density.
        ImageLoader.loadSizedCircleAvatar(mContext, userSession.getAvatar(), ConvertUtils.dp2px(48f), ConvertUtils.dp2px(48f), avatar)
        ViewUtils.setText(UserSession.getUserVo().userName, name)
        // Shows the device's date at bind time, not a date taken from signData.
        ViewUtils.setText(TimeUtils.date2String(Date(), "yyyy年MM月dd日"), txtTime)
        // lessonSize, examSize and timeSize fill the three info slots in that order. likeCount and
        // courseLevel are not displayed.
        ViewUtils.setText(signData?.lessonSize.toString(), infoLesson1)
        ViewUtils.setText(signData?.examSize.toString(), infoLesson2)
        ViewUtils.setText(signData?.timeSize.toString(), infoLesson3)
        ViewUtils.setText(signData?.subTitle, subTitle)
        ImageLoader.loadCachedPlain(mContext, signData?.dailyMemoBackground, imgBg)
        // Only TYPE_FIRST and TYPE_SECOND restyle the button and toggle the QR and congratulation
        // views. Any other type leaves them as the layout or a previous bind set them.
        if (signType == DaySignLessonPop.CONSTANTS.TYPE_FIRST) {
            ViewUtils.setBackgroundResource(saveBtn, R.drawable.bg_rect_gradient_gold_round)
            ViewUtils.setTextColor(saveBtn, Color.parseColor("#735822"))
            ViewUtils.showView(vgScan)
            ViewUtils.hideView(txtCongratulation)
            // Reuse the cached QR code, otherwise generate it
            if(qrBitmap!=null){
                imgQrCode.setImageBitmap(qrBitmap)
            }else{
                // Encodes the course lesson URL for courseLessonId at 53dp. onStart shows a
                // placeholder icon until onBitmapReady caches the bitmap and displays it.
                ImageHelper.generateQrCode(mContext,ReactUrls.getCourseLessonUrl(signData?.courseLessonId),
                        ConvertUtils.dp2px(53f),object : SaveCallback{
                    override fun onBitmapReady(bitmap: Bitmap?) {
                        setQrBitmap(bitmap)
                        imgQrCode.setImageBitmap(bitmap)
                    }

                    override fun onSaved(path: String?) {

                    }

                    override fun onError() {
                        // On failure qrBitmap stays null, so the next TYPE_FIRST bind generates
                        // the code again.
                        ToastUtil.safeToast("二维码生成失败");
                    }

                    override fun onStart() {
                        imgQrCode.setImageResource(R.drawable.icon)
                    }

                    override fun onComplete() {

                    }

                },false)
            }

        } else if (signType == DaySignLessonPop.CONSTANTS.TYPE_SECOND) {
            // The red style hides the QR block and shows signData.title in its place.
            ViewUtils.setBackgroundResource(saveBtn, R.drawable.bg_rect_gradient_red_round)
            ViewUtils.setTextColor(saveBtn, Color.WHITE)
            ViewUtils.hideView(vgScan)
            ViewUtils.showView(txtCongratulation)
            ViewUtils.setText(signData?.title, txtCongratulation)
        }
    }


    /**
     * Carries data from the loaders to bindSignData. Every field has a default, so each loader
     * sets only what its source provides.
     */
    data class SignData(var courseLessonId: Long? = 0L, var lessonSize: Int = 0, var examSize: Int = 0, var timeSize: Int = 0, var likeCount: Int = 0, var dailyMemoBackground: String? = null, var subTitle: String? = null, var courseLevel: CourseLevel? = null,var title:String?=null)
}
