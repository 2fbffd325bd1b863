/*
 * Bridge handler that parses product details from the page, fetches the product through
 * ProductRequest and, on success, builds a PreviewVo and opens OrderPreviewActivity. The
 * subscriber object captures the cover image and the point-exchange flag parsed from the JSON and
 * uses them when the product arrives.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.PreviewVo
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.TeachingPlanSelectedVo
import com.velbemex.client.request.ProductRequest
import com.velbemex.client.ui.activity.OrderPreviewActivity

/**
 * 打开预览页面
 */
internal class OpenOrderPreviewHandler (private val activity: Activity) :BridgeHandler{

    override fun handler(data: String?, function: CallBackFunction?) {
        try{

            val obj = JSON.parseObject(data)
            // getLongValue and getBooleanValue return 0 and false for missing keys, so an absent
            // productId is requested as 0 and an absent flag means no point exchange.
            val productId = obj.getLongValue("productId")
            val isPointExchange = obj.getBooleanValue("isPointExchange")
            val coverImg = obj.getString("coverImg")
            ProductRequest.fetchProduct(productId, object : ErrorHandlingSubscriber<ProductVo>() {
                override fun onSuccess(vo: ProductVo?) {
                    // A null product opens nothing; the title comes from the product's name and
                    // the cover image is carried in a fresh TeachingPlanSelectedVo.
                    if (vo != null) {
                        val previewVo = PreviewVo()

                        val teachingPlanSelectedVo = TeachingPlanSelectedVo()

                        previewVo.setTitle(vo.getName())
                        previewVo.setProductVo(vo)
                        teachingPlanSelectedVo.coverImg = coverImg
                        previewVo.teachingPlanSelectedVo = teachingPlanSelectedVo

                        OrderPreviewActivity.start(activity, previewVo, isPointExchange)

                    }
                }
            })

        }
        catch (e : Exception){
            CrashReporter.report(e)
        }
    }
}
