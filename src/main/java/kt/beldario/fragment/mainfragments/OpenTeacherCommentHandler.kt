/*
 * Bridge handler that opens TeacherCommentActivity in edit or publish state, depending on whether
 * the page sent a record id; null or empty data does nothing.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.evaluate.TeacherCommentActivity
import kt.beldario.fragment.evaluate.TeacherCommentFragment

internal class OpenTeacherCommentHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        if (!StringUtils.isEmpty(data)) {
            try {
                val obj: JSONObject = JSON.parseObject(data);
                val schemeId:Long = obj.getLongValue("schemeId")
                val hadEvaluation = obj.getBooleanValue("hadEvaluation")
                // Missing keys read as 0 or false, so {"schemeId":3} has recordId 0 and takes the
                // publish branch with schemeId 3 and hadEvaluation false.
                val recordId =  obj.getLongValue("recordId");
                // A positive recordId, such as 7, edits that record and passes true as the sixth
                // argument in place of hadEvaluation.
                if (recordId>0){
                    //编辑老师评价
                    TeacherCommentActivity.start(activity, TeacherCommentFragment.getStateEdit(),null,null,null,true,recordId);

                }
                else{
                    //发布老师评价
                    TeacherCommentActivity.start(activity, TeacherCommentFragment.getStatePublish(),null,schemeId,null,hadEvaluation,null);
                }


            } catch (e: Exception) {
                CrashReporter.report(e);
            }
        }

    }
}
