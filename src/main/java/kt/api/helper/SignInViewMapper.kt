/*
 * Runs as a map step in WealHelper.loadWelfareSignIn and edits the loaded sign-in view in place
 * before it reaches the screen. It marks upcoming gifts, sets todayIndex, and may request the push
 * switch and drop that task.
 */
package kt.api.helper

import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.entity.PointType
import com.evtaza.jdkit_library.helper.NotificationUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.util.Date
import kt.bean.weal.JumpType
import kt.bean.weal.WelfareSignInViewVo
import rx.functions.Func1

object SignInViewMapper : Func1<WelfareSignInViewVo,WelfareSignInViewVo> {
    override fun call(vo: WelfareSignInViewVo): WelfareSignInViewVo? {
        markSignInRecords(vo)
        return vo
    }

    //标注本地签到状态
    private fun markSignInRecords(vo: WelfareSignInViewVo) {

        //日历标注
        if (ViewFormatUtils.isCollectionNotEmpty(vo.signInListVos)) {
            val today = TimeUtils.date2String(Date(), "yyyy-MM-dd")
            var i = 0
            for (signInListVo in vo.signInListVos) {
                // Only gifts dated after the current moment are marked, and only when the local
                // flag for that gift id is set.
                if (null != signInListVo.gift && null != signInListVo.date && signInListVo.date > Date()) {
                    if (AppPreferences.isWealsignFlagEnabled(signInListVo.gift.id)) {
                        signInListVo.gift.isRecentGift = true
                    }
                }
                // A missing date counts as today. Only the first match is kept while todayIndex is
                // -1, so for days yesterday, today and tomorrow it becomes 1.
                val date = if (null == signInListVo.date) Date() else signInListVo.date
                if (TimeUtils.date2String(date, "yyyy-MM-dd") == today && vo.todayIndex == -1) {
                    vo.todayIndex = i
                }
                i++
            }
        }

        //通知开关自动开启，如果系统通知已开，设置打开，清除此任务
        if (ViewFormatUtils.isCollectionNotEmpty(vo.pointTaskVos)) {
            if (NotificationUtils.isNotificationEnabled()) {
                val iterator = vo.pointTaskVos.iterator()
                while (iterator.hasNext()) {
                    val taskVo = iterator.next()
                    if (JumpType.APP_PUSH_SWITCH == taskVo.jumpType && PointType.PUSH_SWITCH == taskVo.pointType) {
                        // Fires the request with a callback that only logs, removes the task so it
                        // is not shown, and stops after the first match.
                        WealHelper.enableSwitch(OpenSwitchCallback())
                        iterator.remove()
                        break
                    }
                }
            }
        }
    }
}
