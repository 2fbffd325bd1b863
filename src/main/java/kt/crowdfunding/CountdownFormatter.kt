/*
 * Turns a remaining time in milliseconds into four text parts (hours, minutes, seconds, tenths)
 * and writes them into four TextViews. bindCountdown wraps the value in an Observable, splits it
 * with splitTime, applies ViewClickUtil.ioToMainTransformer() and then sets the texts through
 * ViewUtils.setText.
 */
package kt.crowdfunding

import android.widget.TextView

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils

import rx.Observable

//格式化时间...
class CountdownFormatter{

    companion object {

        /**
         * The views are only written when the caller passes exactly four TextViews, in the order
         * hours, minutes, seconds, tenths, because splitTime always returns four strings. With any
         * other count the subscriber does nothing.
         */
        fun bindCountdown(leftTimeViews:Array<TextView>,leftTime:Long){
            Observable.just(leftTime)
                    .map { splitTime(it)}
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(object : ErrorHandlingSubscriber<Array<String>>() {
                        override fun onSuccess(it: Array<String>?) {
                            if (it!=null&&leftTimeViews.size==it.size){

                                for (i in 0 until leftTimeViews.size){
                                    ViewUtils.setText(it[i],leftTimeViews[i])
                                }
                            }

                        }
                    })

        }

        /**
         * Each unit is taken whole and then subtracted before the next, smaller unit is computed.
         * For example, 3,725,450 ms gives 1 hour ("01"), leaving 125,450; then 2 minutes ("02"),
         * leaving 5,450; then 5 seconds ("05"), leaving 450; then 4 tenths ("4"). Hours are not
         * capped, so 100 hours yields "100". Zero or negative input yields "00","00","00","0".
         */
        private fun splitTime(leftTime: Long): Array<String> {
            //拆分...
            var time = leftTime

            //小时.
            var hourstr = "00"
            if (time>=60*60*1000){
                var hours = time/(60*60*1000)
                hourstr = if (hours<10) "0$hours" else "$hours"
                time -= hours*60*60*1000
            }
            //分钟.
            var minutestr = "00"
            if (time>=1*60*1000){
                var minute = time/(60*1000)
                minutestr = if (minute<10) "0$minute" else "$minute"
                time -=minute*60*1000
            }
            //秒.
            var secondstr = "00"
            if (time>=1*1000){
                var second = time/(1000)
                secondstr = if (second<10) "0$second" else "$second"
                time -=second*1000
            }
            //毫秒
            var millistr = "0"
            // Only whole hundreds of milliseconds count here, so a remainder below 100 ms stays
            // "0".
            if (time>=100){
                var millis = time/100
                millistr = if (millis<10) "$millis" else "$millis"
            }
            return arrayOf(hourstr,minutestr,secondstr,millistr)
        }
    }
}
