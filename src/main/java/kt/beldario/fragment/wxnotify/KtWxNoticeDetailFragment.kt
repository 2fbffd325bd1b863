/*
 * Shows one notice loaded by the id in the host activity's intent, filling title, content, read
 * counts and the resend button, then taking one of two rendering paths. With no classId it builds
 * a GridLayout of name cells padded with image placeholders; otherwise it shows a cover image, a
 * three-column image grid and a two-column student read-status list. Adapters are created on the
 * first load and refilled in place when the refresh button reloads. Resend shares the loaded
 * notice unless its button text says everyone has viewed it, and back presses first close an open
 * parent popup.
 */
package kt.beldario.fragment.wxnotify

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.PlaceholderHolder
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_wx_notice_detail.*
import kt.api.helper.MiniNoticeHelper
import kt.bean.KtMiniprogNoticeDetailVo
import kt.bean.KtMiniprogParentVo
import kt.bean.KtMiniprogStudentVo
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.adapter.wxnotify.NotificationImageAdapter
import kt.beldario.adapter.wxnotify.StudentReadStatusAdapter
import kt.widget.decoration.ParityEdgeDecoration
import kt.widget.decoration.RightBottomDecoration
import kt.widget.pop.KtDialPop

class KtWxNoticeDetailFragment : ExpandBaseFragment() {

    companion object {
        /**
         * The resend click compares the button's text with this string to decide whether to skip
         * sharing, so it serves both as display text and as the "all viewed" flag.
         */
        private var viewedAllText = "家长已全部查看"

        /**
         * Computed once per process, when the companion initialises; three cells per row share the
         * width left after subtracting ConvertUtils.dp2px(84f).
         */
        private val cellWidth:Int = (ScreenUtil.getRealScreenWidth()-ConvertUtils.dp2px(84f))/3
        private val cellHeight:Int = ConvertUtils.dp2px(30f)
        private val cellMargin:Int = ConvertUtils.dp2px(10f)
    }

    /**
     * Null until the first load succeeds, so resend taps before then do nothing.
     */
    var noticeDetail: KtMiniprogNoticeDetailVo? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_notice_detail
    }

    /**
     * Holds the returned students plus blank padding entries; it is handed to the read-status
     * adapter once and later loads refill it in place.
     */
    var studentList:ArrayList<KtMiniprogStudentVo>? = null

    override fun initViews() {
        super.initViews()

        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction{
            override fun perform() {
                mContext.finish();
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(refresh, object: ViewClickUtil.ClickAction {
            override fun perform() {
                refreshImg.startAnimation(AnimationHelper.createRotateAnimation(0f,360f * 2,2000L))
                loadNoticeDetail()
                EventBus.getDefault().post(PlaceholderHolder())
            }
        })
        (mContext as BaseActivity).setBackPressCallback(object : BaseActivity.BackPressCallback {
            override fun allowBack(): Boolean {
                // If the popup is showing, the back press only dismisses it and returning false
                // keeps the activity open.
                parentPop?.run {
                    if (parentPop!!.isShowing) {
                        parentPop!!.dismissWithAnimation()
                        return false
                    }
                }
                return true
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(resend,object :ViewClickUtil.ClickAction{
            override fun perform() {
                noticeDetail?.run {
                    // Sharing needs a non-null id and button text other than viewedAllText; a null
                    // id also exits through the elvis return below.
                    if (id!=null&&TextUtils.equals(viewedAllText, ViewUtils.getTextTrimmed(resend))){
                        return
                    }
                    MiniProgramShare.shareNoticeMiniProgram(id?:return,title?:"", content ?: "")
                }
            }
        })


        studentList = ArrayList<KtMiniprogStudentVo>()
        loadNoticeDetail()
    }

    private fun loadNoticeDetail() {
        // A missing extra loads id -1.
        addSubscription(MiniNoticeHelper.loadNotice2(mContext.intent.getLongExtra("extra_dada_noticeid", -1), object : ErrorHandlingSubscriber<KtMiniprogNoticeDetailVo>() {
            override fun onSuccess(noticeDetail: KtMiniprogNoticeDetailVo?) {
                // The label lets this@vo name the notice, while bare title and content resolve to
                // the notice's fields; the content view therefore needs the fragment qualifier.
                noticeDetail?.run vo@{
                    this@KtWxNoticeDetailFragment.noticeDetail = this@vo

                    ViewUtils.setText(title, title2)
                    ViewUtils.setText(content, this@KtWxNoticeDetailFragment.content)
                    // Example: 12 viewed and 3 not viewed gives "12人已看，3人未看".
                    ViewUtils.setText(receivedNumber.toString() + "人已看，" + unReceivedNumber + "人未看", receiveInfo)
                    if (this@vo.unReceivedNumber > 0) {
                        val resendText = String.format("还有%s名家长未看，再次发布到群", this@vo.unReceivedNumber)
                        ViewUtils.setText(resendText, resend)
                    } else {
                        ViewUtils.setText(viewedAllText, resend)
                    }
                    // A null classId selects the school layout; any value selects the class
                    // layout.
                    if (classId == null) {
                        renderSchoolNotice(this@vo)
                    } else {
                        renderClassNotice(this@vo)
                    }


                }

            }
        }))

    }

    var parentPop: KtDialPop? = null

    private fun showParentPop(parents: List<KtMiniprogParentVo>?) {
        parents?.run {
            // The popup is created lazily once and reused, getting fresh data before each show
            // centred on the fragment's root view.
            if (null == parentPop) {
                parentPop = KtDialPop(activity)
            }
            parentPop?.updateData(parents)
            parentPop?.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    val imageUrls = ArrayList<String>()
    private var imageAdapter: NotificationImageAdapter? = null
    private var readStatusAdapter: StudentReadStatusAdapter? = null

    private fun setupImageList() {
        // Later loads only notify, because imageUrls is refilled in place; rerunning the setup
        // would stack another item decoration.
        imageAdapter?.run {
            imageAdapter!!.notifyDataSetChanged()
            return
        }
        rvImages.layoutManager = GridLayoutManager(mContext, 3)
        rvImages.isNestedScrollingEnabled = false
        rvImages.addItemDecoration(RightBottomDecoration())

        imageAdapter = NotificationImageAdapter(mContext, imageUrls)

        rvImages.adapter = imageAdapter

        imageAdapter?.apply {
            setOnItemPositionClickListener { `object`, position ->
                if (imageUrls.isNotEmpty()){
                    // The viewer opens on the whole URL list at the tapped position.
                    PhotoViewPagerActivity.open(mContext, imageUrls, position, "ONLINE_NO_WATER_MARK")
                }
            }
        }
    }

    private fun renderClassNotice(vo: KtMiniprogNoticeDetailVo) {

        gridLayout.visibility = View.GONE

        vo.templateVo?.let {
            ImageLoader.loadCachedPlain(mContext, it.img, iv_top_cover)
        }

        // 设置图片列表
        vo.images?.let {
            imageUrls.clear()
            imageUrls.addAll(it)
            setupImageList()
        }
        vo.studentVos?.let {
            bindStudents(it, vo.receivedNumber, vo.studentNumber)
        }


    }

    private fun bindStudents(students: java.util.ArrayList<KtMiniprogStudentVo>, numReceivedParent: Int, numStudent: Int) {
        studentList?.run{
            clear()
            addAll(students)
        }
        //假数据
        val fakeSize = numStudent-students.size
        if (fakeSize>0){
            for (index in 0 until fakeSize){
                studentList?.add(KtMiniprogStudentVo())
            }
        }

        // After the first load only the received count is passed on; the real-student count given
        // to the constructor is not updated.
        readStatusAdapter?.apply {
            onPositionChanged(numReceivedParent)
            readStatusAdapter!!.notifyDataSetChanged()

            return
        }

        readStatusAdapter = StudentReadStatusAdapter(mContext, numReceivedParent, studentList!!, students.size)
        readStatusAdapter!!.setOnItemPositionClickListener { `object`, position ->
            val student = `object` as? KtMiniprogStudentVo
            if (null != student) {
                // Students with no parents open no popup.
                if (null == student.parents || student.parents!!.isEmpty()) {
                    return@setOnItemPositionClickListener
                }
                showParentPop(student.parents)
            }
        }

        rvReadStatus.layoutManager = GridLayoutManager(mContext, 2)
        rvReadStatus.isNestedScrollingEnabled = false
        rvReadStatus.addItemDecoration(ParityEdgeDecoration())

        rvReadStatus.adapter = readStatusAdapter
    }

    private  fun renderNameGrid(total: Int, names: Set<String>) {
        // 1. 初始化父布局
        gridLayout.removeAllViews()
        //2. 设置总行数
        val rowTotalCnt = if (total%3!=0) total/3 + 1 else total/3
        gridLayout.rowCount = rowTotalCnt


        // 3. 填充格子
        var i = 0

        while (i < total) {

            // Only the first column of each row has no start margin.
            val  cellLeftMargin = if (i%3==0) 0 else cellMargin

            // The first names.size cells show names in the set's iteration order and the rest are
            // placeholders; names beyond total are never shown.
            val cell: View = if (i < names.size) {
                createNameCell(cellLeftMargin).apply {
                    this.text = names.elementAt(i)
                }

            } else {
                createImageCell(cellLeftMargin)
            }
            gridLayout.addView(cell)

            i++
        }
    }

    private fun renderSchoolNotice(vo: KtMiniprogNoticeDetailVo) {
        iv_top_cover.visibility = View.GONE
        // Only the name grid is shown for school notices, and only when nameSet is non-null.
        rvReadStatus.visibility = View.GONE
        // 设置名单格子
        vo.nameSet?.let {
            renderNameGrid(vo.studentNumber, it)
        }
    }

    private fun createNameCell(leftMargin : Int): TextView {
        // 创建TextView作为格子
        val textView = TextView(mContext).apply {

            // Name cells are white, 12sp, centred, the same size and margins as placeholder cells.
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.CENTER

            // 设置布局参数
            val params = GridLayout.LayoutParams().apply {
                width = cellWidth// 宽度
                height = cellHeight  // 高度
                topMargin = cellMargin // 上边距
                setMarginStart(leftMargin)
            }
            layoutParams = params
            setBackgroundResource(R.drawable.shape_notice_detail_name_bg_red) // 设置背景
        }

        return textView
    }

    private fun createImageCell(leftMargin : Int): ImageView {
        val imageView = ImageView(mContext).apply {
            // The placeholder drawable is stretched to the fixed cell size.
            scaleType = ImageView.ScaleType.FIT_XY // 图片缩放类型

            // 设置布局参数
            layoutParams = GridLayout.LayoutParams().apply {
                width = cellWidth// 宽度
                height = cellHeight  // 高度
                topMargin = cellMargin // 上边距
                setMarginStart(leftMargin)
            }
        }
        ImageLoader.loadResId(mContext, R.drawable.notice_detail_unreceive,imageView)
        return imageView
    }

    override fun onDestroyView() {
        // Only the base class's teardown runs here.
        super.onDestroyView()
    }
}
