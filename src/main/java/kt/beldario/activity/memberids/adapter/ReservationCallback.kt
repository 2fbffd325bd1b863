package kt.beldario.activity.memberids.adapter

import android.graphics.Color
import android.widget.TextView
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil

/**
 * The answer to a broadcast reservation: on success the reserve button turns into the reserved
 * label (its list item is marked reserved when the list reloads).
 */
class ReservationCallback(private val button: TextView?) : ErrorHandlingSubscriber<Long>() {

    override fun onSuccess(id: Long?) {
        ToastUtil.safeToast("预约成功")
        button?.let {
            it.text = "我已预约"
            it.setTextColor(Color.parseColor("#999999"))
            it.background = null
        }
    }
}
