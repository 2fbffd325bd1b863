/*
 * Handles a bridge call by reading carouselId from the JSON payload and fetching that broadcast
 * through MemberRightHelper.findBroadcast. When a non-null result arrives, it opens the broadcast
 * with KtMemberIdsPageNeoAdapter. The bridge callback is never invoked, so the web page gets no
 * reply.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.helper.MemberRightHelper
import kt.bean.kgids.FakeBroadcastViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * 打开轮播条
 */
internal class LoadCarouselHandler(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            // A missing key stringifies as "null", so the toLong below throws and the catch logs
            // the exception.
            val carouselId = j["carouselId"].toString()

            MemberRightHelper.findBroadcast(carouselId.toLong(),
                object : ErrorHandlingSubscriber<FakeBroadcastViewVo>() {
                    override fun onSuccess(vo: FakeBroadcastViewVo?) {
                        vo?.let { KtMemberIdsPageNeoAdapter.openFakeBroadcast(activity, it) }
                    }
                })
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
