/*
 * Shows the pre-trim screen for the video held by the host KtBeforeTrimmerVideoActivity, which
 * must be the host because every read of inputVideoPath, videoDuration and maxDurationMin casts
 * mActivity to it. initViews sets up the back button, a cover image that opens the file on tap,
 * and one of two bottom layouts chosen by comparing the video length with the limit. A video over
 * the limit can only be sent to editing, while a shorter one can be edited or submitted whole
 * through the activity's startVideoProcessing. Editing opens KtHandleVideoActivity with the path
 * and the limit as extras, but only when the video has a frame.
 */
package kt.beldario.fragment

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.draft2.FileNameUtil
import com.velbemex.client.R
import com.velbemex.client.Utils.MediaUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.TitleBar
import java.io.File
import kt.beldario.activity.handlevideo.KtBeforeTrimmerVideoActivity
import kt.beldario.activity.handlevideo.KtHandleVideoActivity
import org.jetbrains.anko.sdk25.coroutines.onClick
import trimmer.TrimVideoUtil

/**
 * 裁剪视频之前的 视图
 */
class KtBeforeTrimmerVideoFragment : ExpandBaseFragment() {
    override fun initViews() {
        initTitleBar()
        initVideoCover()
        initialBottomView()
    }

    override fun getLayoutId(): Int {
        return R.layout.kt_fragment_before_trimmer_video
    }

    private fun initialBottomView() {
        val maxDurationMin = (mActivity as KtBeforeTrimmerVideoActivity).maxDurationMin
        //视频总长度大于最大限制时间
        if ((mActivity as KtBeforeTrimmerVideoActivity).videoDuration > maxDurationMin * 60 * 1000L) {
            ViewUtils.hideView(requireView().findViewById<FrameLayout>(R.id.mShortLayout))
            ViewUtils.showView(requireView().findViewById<FrameLayout>(R.id.mLongLayout))
            requireView().findViewById<TextView>(R.id.videoNeedTrimHint).setText("只能上传" + maxDurationMin + "分钟内的视频，需进行编辑")
            requireView().findViewById<TextView>(R.id.mEdit2).onClick { openHandleVideo() }
        } else {
            //视频总长度小于最大限制时间
            ViewUtils.hideView(requireView().findViewById<FrameLayout>(R.id.mLongLayout))
            ViewUtils.showView(requireView().findViewById<FrameLayout>(R.id.mShortLayout))


            //跳转编辑视频
            requireView().findViewById<TextView>(R.id.mEdit).onClick { openHandleVideo() }

            //提交视频
            requireView().findViewById<TextView>(R.id.mConfirm).onClick {
                val activity = mActivity as KtBeforeTrimmerVideoActivity
                // Milliseconds are divided down to whole seconds before formatting, so 95500 ms
                // becomes 95 and the fraction is dropped.
                val duration = TrimVideoUtil.convertSecToTime(activity.videoDuration / 1000)
                // Submits the whole video from the zero start time, passing its length both as the
                // formatted string and as the raw millisecond count.
                activity.startVideoProcessing("0:0:0", 1, duration, activity.videoDuration.toLong())
            }
        }
    }

    private fun initTitleBar() {
        (requireView().findViewById<TitleBar>(R.id.mTitleBar))
            .setBackClickListener(object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Leaving by the back button still reports RESULT_OK to the caller, with an
                    // Intent that carries no extras.
                    mActivity.setResult(Activity.RESULT_OK, Intent())
                    mActivity.finish()
                }
            })
    }

    private fun initVideoCover() {
        val inputVideoPath = (mActivity as KtBeforeTrimmerVideoActivity).inputVideoPath
        ImageLoader.loadWithPlaceholder(
            mActivity as KtBeforeTrimmerVideoActivity,
            inputVideoPath,
            requireView().findViewById<ImageView>(R.id.mVideoCover)
        )
        ViewClickUtil.setOnDebouncedClickListener(requireView().findViewById<ImageView>(R.id.mVideoCover),
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The path is read again from the activity when the cover is tapped, not taken
                    // from the value read during setup.
                    val inputVideoPath = (mActivity as KtBeforeTrimmerVideoActivity).inputVideoPath
                    FileNameUtil.openFile(File(inputVideoPath))
                }
            })
    }

    //跳转编辑
    private fun openHandleVideo() {
        // A video for which MediaUtils reports no frame is not opened in the editor; a toast is
        // shown and the screen stays as it is.
        if (MediaUtils.lacksVideoFrame(
                mActivity as KtBeforeTrimmerVideoActivity,
                (mActivity as KtBeforeTrimmerVideoActivity).inputVideoPath
            )
        ) {
            ToastUtil.showLongToast("暂时不支持该视频编辑，请通过第三方工具编辑")
            return
        }
        // The editor gets the path under the key "choose_vido_path" and the limit under
        // "maxDurationMin", so the receiving activity must read exactly these keys.
        startActivity(
            Intent(mActivity, KtHandleVideoActivity::class.java)
                .putExtra("choose_vido_path", (mActivity as KtBeforeTrimmerVideoActivity).inputVideoPath)
                .putExtra("maxDurationMin", (mActivity as KtBeforeTrimmerVideoActivity).maxDurationMin)
        )
    }
}
