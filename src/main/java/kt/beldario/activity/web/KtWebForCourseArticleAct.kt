/*
 * Web page activity that times how long the page stays open, starting in initData and reporting
 * the id and duration in finish.
 */
package kt.beldario.activity.web

import android.os.SystemClock

import com.velbemex.client.Utils.AppUtils

class KtWebForCourseArticleAct : KtSimpleWebAct() {

    companion object

    /**
     * This stays 0 until initData runs, so a finish before that would report the whole
     * elapsed-realtime value.
     */
    private var startTime: Long = 0L

    override fun initData() {
        super.initData()
        startTime = SystemClock.elapsedRealtime()
    }

    override fun finish() {
        // Reports how long the article page was open
        AppUtils.reportReadTime(getWebParams().getId(), SystemClock.elapsedRealtime() - startTime)
        super.finish()
    }
}
