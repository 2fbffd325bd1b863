/*
 * Hosts a VideoTrimmerView for the video of the host KtHandleVideoActivity, configured with that
 * activity's maxDurationMin and inputVideoPath before init() is called. On finish it reads the
 * trimmer's start and end positions and hands the start and the length, each as formatted time and
 * as a raw value, to the activity's startVideoProcessing. Cancel releases the trimmer and then
 * calls the activity's cancel. The trimmer is also released on back press and on detach, through
 * null-checked lookups that do nothing once the fragment's view is gone.
 */
package kt.beldario.fragment

import android.widget.TextView
import com.renvolix.videotrimmerlibrary.IConfig
import com.renvolix.videotrimmerlibrary.VideoTrimmerView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import kt.beldario.activity.handlevideo.KtHandleVideoActivity
import trimmer.TrimVideoUtil
import com.renvolix.videotrimmerlibrary.model.TrimmerConfig

/**
 * 编辑视频
 */
class KtHandleVideoFragment : ExpandBaseFragment() {
    override fun initViews() {
        (mActivity as KtHandleVideoActivity).setBackPressCallback(
            object : BaseActivity.BackPressCallback {
                // Releases the trimmer if the view still exists, then returns true so the back
                // press always goes ahead.
                override fun allowBack(): Boolean {
                    val view = this@KtHandleVideoFragment.view?.findViewById<VideoTrimmerView>(R.id.mVideoTrimmerView)
                    if (view != null) {
                        view.release()
                    }
                    return true
                }
            })

        val config: IConfig = TrimmerConfig()
        config.setMaxDurationMin((mActivity as KtHandleVideoActivity).maxDurationMin)

        requireView().findViewById<VideoTrimmerView>(R.id.mVideoTrimmerView).setIConfig(config)
        requireView().findViewById<VideoTrimmerView>(R.id.mVideoTrimmerView).apply {
            setSource((mActivity as KtHandleVideoActivity).inputVideoPath)
            init()
        }



        ViewClickUtil.setOnDebouncedClickListener(
            requireView().findViewById<TextView>(R.id.cancelBtn),
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The trimmer is released before the activity is told to cancel.
                    closeTrimmer()
                    (mActivity as KtHandleVideoActivity).cancel()
                }
            })

        ViewClickUtil.setOnDebouncedClickListener(requireView().findViewById<TextView>(R.id.finishBtn),
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Index 0 is the start and index 1 the end, in milliseconds. For example,
                    // 12000 and 42000 give a start of 12 s and a length of 30000, formatted from
                    // 30 s.
                    val trimmerPos = requireView().findViewById<VideoTrimmerView>(R.id.mVideoTrimmerView).trimmerPos
                    (mActivity as KtHandleVideoActivity).startVideoProcessing(
                        TrimVideoUtil.convertSecToTime(trimmerPos[0] / 1000),
                        trimmerPos[0],
                        TrimVideoUtil.convertSecToTime((trimmerPos[1] - trimmerPos[0]) / 1000),
                        trimmerPos[1] - trimmerPos[0]
                    )
                }
            })

    }

    fun closeTrimmer() {
        //视图销毁后为空
        view?.findViewById<VideoTrimmerView>(R.id.mVideoTrimmerView)?.release()
    }

    override fun onDetach() {
        super.onDetach()
        // Detach releases the trimmer again even if back or cancel already did.
        closeTrimmer()
    }

    override fun getLayoutId(): Int {
        return R.layout.kt_fragment_trimmer_video
    }
}
