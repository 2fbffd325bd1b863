/*
 * Screen that submits a kindergarten name, together with the province, city and district held by
 * the parent input screen, as the user's profile update. goNext checks the inputs and sends the
 * kindergarten's poi only when the typed name still matches the selected entry. On success it
 * announces the chosen kindergarten, posts a profile update 500 ms later and closes.
 */
package kt.beldario.activity.updateprofile

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.GardenSelectEvent
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.activity.CityAndKinderGardenInputActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import de.greenrobot.event.EventBus

class KtUpdateGardenActivity : CityAndKinderGardenInputActivity() {

    override fun goNext() {
        val c = ViewUtils.getTextTrimmed(kinderGarden)
        var poi: String? = null
        if (selectedKindergarten != null) {
            val s = kinderGarden.text.toString()
            // The poi is kept only while the raw text equals the selected name, so editing the
            // name, or even adding a trailing space, sends null.
            poi = if (s == selectedKindergarten.name) selectedKindergarten.poi else null
        }
        val u = province
        val v = city
        val w = district
        // Only the name, province and city are required; the district may be empty.
        if (TextUtils.isEmpty(c) || !ViewFormatUtils.isAllNotEmpty(u, v)) {
            ToastUtil.warn("请填写正确的幼儿园相关信息")
        } else {
            UserRequests.updateKinderGarden(c, poi, u, v, w, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(status: Boolean?) {
                    // Both null and false count as rejection.
                    if (status != true) {
                        ToastUtil.warn("请填写正确的幼儿园相关信息")
                        return
                    }
                    ToastUtil.success("等待审核")
                    // The kindergarten event is queued to go out after this callback returns, and
                    // the profile event follows 500 ms later even though finish() runs
                    // immediately.
                    Handler().post { EventBus.getDefault().post(GardenSelectEvent(c)) }
                    Handler().postDelayed(ProfileUpdateEventRunnable, 500)
                    finish()
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_garden
    }

    companion object {
        fun launch(context: Context) {
            // Starts this screen from any context with no extras.
            context.startActivity(Intent(context, KtUpdateGardenActivity::class.java))
        }
    }
}
