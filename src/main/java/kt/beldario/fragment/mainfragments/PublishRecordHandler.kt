/*
 * Builds a PublishDataDto and an EvaluationRecordResultVo from the page's record JSON and posts
 * both on the default EventBus in a PublishEvaluationHolder. recordContent becomes the title,
 * recordId goes into the result, and recordCoverImg, if present, is the only photo.
 */
package kt.beldario.fragment.mainfragments

import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.event.PublishEvaluationHolder
import app.draft2.CrashReporter
import de.greenrobot.event.EventBus
import kt.bean.evalute.EvaluationRecordResultVo
import kt.bean.publish.PublishDataDto

object PublishRecordHandler:BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val  jsonObject= JSON.parseObject(data)
            val  txt= jsonObject.getString("recordCoverImg")
            val  publishDataDto= PublishDataDto()
            val  resultDto= EvaluationRecordResultVo(jsonObject.getLongValue("recordId"))
            publishDataDto.title=jsonObject.getString("recordContent")
            // The list is created before the null check, so subscribers always get a non-null
            // list, which is empty when no cover image was sent.
            publishDataDto.selectedPhotos= ArrayList()
            txt?.let { publishDataDto.selectedPhotos!!.add(it) }
            EventBus.getDefault().post(PublishEvaluationHolder(publishDataDto,resultDto))
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }

    }

}
