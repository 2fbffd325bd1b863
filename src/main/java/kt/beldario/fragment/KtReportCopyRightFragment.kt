package kt.beldario.fragment

import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import app.image.ImageLoader

import com.blankj.utilcode.util.SizeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.ReportReason
import com.velbemex.client.entity.ReportType
import com.velbemex.client.entity.ReportVo
import com.velbemex.client.event.CloseReportEvent
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.request.ReportRequests
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.act_report_copy_right.*

import kt.beldario.activity.KtAlbumSelectorActivity

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File
import java.util.HashMap

class KtReportCopyRightFragment : ExpandBaseFragment() {
    var defaultCommitBackground: Drawable? = null
        private set
    var activeCommitBackground: Drawable? = null
        private set
    /**
     * Holds at most three paths, because onEvent trims longer selections; refreshImageViews relies
     * on that to index the three thumbnail views.
     */
    var selectedPaths = arrayListOf<String>()
        private set
    private val thumbSize = SizeUtils.dp2px(75f)
    private var imageViews: Array<ImageView>? = null


    private fun refreshImageViews() {
        // This only switches to the active background; a blank text is handled by the text-change
        // subscriber in bindListeners.
        if (!TextUtils.isEmpty(ViewUtils.getTextTrimmed(content))) {
            commit.background = activeCommitBackground
        }
        ViewUtils.hideView(reportAdd)
        ViewUtils.showView(reportImgP)
        val sz = selectedPaths.size
        // With an empty list the range is 0..-1, so nothing is loaded; a thumbnail that fails to
        // load is skipped without affecting the others.
        for (i in 0..(sz - 1)) {
            try {
                ImageLoader.loadSizedOverride(mContext, selectedPaths.get(i), thumbSize, thumbSize, imageViews!!.get(i))
            } catch (e: Exception) {
            }

        }


    }

    private fun bindListeners() {
        ViewClickUtil.setOnDebouncedClickListener(reportAdd,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        KtAlbumSelectorActivity.launch(mContext, null, "extra_from_report_copyright")

                    }
                })

        ViewClickUtil.setOnDebouncedClickListener(commit, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // A tap with blank text or no photos does nothing, which matches the
                // default-looking button.
                if (!TextUtils.isEmpty(ViewUtils.getTextTrimmed(content)) && !selectedPaths.isEmpty()) {
                    val pinId = mContext.intent.getLongExtra("pinId", -1)
                    val feedId = mContext.intent.getLongExtra("feedId", -1)
                    // Missing extras read as -1, so both ids must be present and positive;
                    // otherwise the user gets an error toast and the screen closes.
                    if (pinId > 0 && feedId > 0) {
                        val vo = ReportVo()
                        vo.content = ViewUtils.getTextTrimmed(content)
                        vo.pinId = pinId
                        vo.feedId = feedId
                        vo.reportType = ReportType.FEED
                        vo.reason = ReportReason.COPY
                        val multipartBodyMap = HashMap<String, RequestBody>()
                        for (i in selectedPaths.indices) {
                            val f = File(selectedPaths.get(i))


                            // Each selected image is re-encoded by AppUtils before upload, and its
                            // bytes become the part body.
                            val compressed = AppUtils.compressImage(mContext, selectedPaths.get(i), 480, 960)
                            val r = RequestBody.create(MediaType.parse("multipart/form-data"), compressed.fileBytes)


                            // The map key holds the part name "files" followed by the URL-encoded
                            // file name in header quoting, so each photo carries its own file
                            // name.
                            multipartBodyMap.put("files\"; filename=\" " + Uri.encode(f.name) + "\" ", r)

                        }

                        ReportRequests.addReport(vo, multipartBodyMap, object : ErrorHandlingSubscriber<Long>() {
                            override fun onSuccess(t: Long?) {
                                // CloseReportEvent is posted before the screen closes, so
                                // subscribers get it first.
                                EventBus.getDefault().post(CloseReportEvent())
                                // Shows a success toast after the close event is posted and before
                                // the activity finishes.
                                ToastUtil.safeToast("举报成功")
                                mContext.finish()


                            }


                        })
                    } else {
                        ToastUtil.safeToast("数据异常，请退出重试")
                        mContext.finish()
                    }

                }

            }

        })

        // Each text change is mapped to whether the trimmed content is empty. For example, typing
        // "  ab " trims to "ab", so the counter shows "2/100" and the button turns active if
        // photos are selected.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(content).map(object : rx.functions.Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, Boolean> {
            override fun call(event: com.jakewharton.rxbinding.widget.TextViewTextChangeEvent): Boolean {
                return TextUtils.isEmpty(ViewUtils.getTextTrimmed(content))
            }


        }).subscribe(object : rx.functions.Action1<Boolean> {
            override fun call(b: Boolean) {

                ViewUtils.setText(ViewUtils.getTextTrimmed(content).length.toString() + "/100", contentCount)
                // Photos are checked here too, so typing text before picking photos keeps the
                // default background.
                if (b || selectedPaths.isEmpty()) {
                    commit.background = defaultCommitBackground
                } else {
                    commit.background = activeCommitBackground
                }
            }


        }, EmptyErrorAction)

    }


    override fun initViews() {
        super.initViews()
        defaultCommitBackground = resources.getDrawable(R.drawable.shape_member_exchange_commit_default)
        activeCommitBackground = resources.getDrawable(R.drawable.selector_member_exchange_commit)
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.finish()

            }
        })

        loadImage(R.drawable.icon_publish_addmedia, reportAdd)
        // Assigned before bindListeners, because refreshImageViews dereferences imageViews with !!
        // once photos arrive.
        imageViews = arrayOf(reportImg0, reportImg1, reportImg2)
        bindListeners()
    }

    /**
     * 照片选择确定
     */
    fun onEvent(event: TitledPublishHolder) {
        com.orhanobut.logger.Logger.d("KtReportCopyRightFragment - KtAlbumImageChooseEvent")


        // For example, a selection of five photos keeps the first three and sets imgCount to
        // "3/3". A null or empty selection only resets the button and keeps the earlier paths.
        if (event.publishData?.selectedPhotos != null && event.publishData?.selectedPhotos != null && !event.publishData?.selectedPhotos!!.isEmpty()) {
            if (event.publishData?.selectedPhotos!!.size <= 3) {
                // The event's list is assigned as is rather than copied.
                selectedPaths = event.publishData?.selectedPhotos!!
            } else {
                selectedPaths = arrayListOf()
                selectedPaths.add(event.publishData?.selectedPhotos!!.get(0))
                selectedPaths.add(event.publishData?.selectedPhotos!!.get(1))
                selectedPaths.add(event.publishData?.selectedPhotos!!.get(2))
            }
            ViewUtils.setText(selectedPaths.size.toString() + "/3", imgCount)
            refreshImageViews()
        } else {
            commit.background = defaultCommitBackground
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.act_report_copy_right
    }

    /**
     * Returns true so the base fragment's event-bus handling applies, and onEvent depends on
     * receiving the TitledPublishHolder posts.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
