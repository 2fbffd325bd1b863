/*
 * Handles a tap on a class row in the class-picker bottom sheet. The sheet is closed first. A
 * class with no students only gets a toast; any other class opens the casual-record web page for
 * its id through KtWebAct, started from the owning fragment's activity.
 */
package kt.beldario.fragment.publish

import android.view.View
import app.track.TrackEvents
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ToastUtil
import kt.bean.evalute.MiniprogClassVo
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls

internal class ClassItemClickListener(dialog2: BottomSheetDialog,
                                     publishInletNSFragment: KtPublishInletNSFragment,
                                     private val list: List<MiniprogClassVo>?)
        : BaseQuickAdapter.OnItemClickListener {
    private val fragment: KtPublishInletNSFragment = publishInletNSFragment
    val dialog = dialog2

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        dialog.cancel()
        // 班级没有孩子时提示先完善班级信息
        if ( (list?.get(position)?.studentCount?:0) <= 0) {
            ToastUtil.safeToast("没有获取班级孩子的信息，请先去小程序完善班级信息")
            return
        }
        val classId: Long? = list?.get(position)?.id
        // 访问班级页面
        AnalyticsUtils.trackEventWithLabel(TrackEvents.publishEntrance(), "发布页入口")
        val item = KtWebEntity().apply {
            // The class id fills the placeholder in createCasualRecordUrl, and canGoBack is
            // switched off on the entity before launch.
            this.url = String.format(ReactUrls.createCasualRecordUrl, classId)
            this.canGoBack = false
        }
        KtWebAct.launch(fragment.activity, item)
    }
}
